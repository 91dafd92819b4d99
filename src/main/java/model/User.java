package model;

/**
 * The signed-in user the server requests are made for. The app starts with an empty user of login
 * type "normal"; its id goes into the requests' user field.
 */
public class User {

    private String id;
    private String name;
    private String email;
    private String phone;
    private String image;
    private String authId;
    private String loginType;

    public User(String id, String name, String email, String phone, String image, String authId, String loginType) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.image = image;
        this.authId = authId;
        this.loginType = loginType;
    }

    public String getId() {
        return id;
    }
}
