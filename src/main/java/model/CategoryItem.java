/*
 * Holds one category's id, name and image URLs exactly as passed in, with no checks, so any field
 * may be null as the caller supplied it.
 */
package model;

/**
 * One server category (frames or stickers).
 */
public class CategoryItem {

    private String id;
    private String name;
    private String imageUrl;
    private String thumbUrl;

    public CategoryItem(String id, String name, String imageUrl, String thumbUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
