/*
 * Builds a Gson-serializable pair of salt and sign fields, plus static MD5 hex and Base64 helpers.
 * Field initializers run in declaration order, so salt is set before sign hashes the key followed
 * by that salt. Each new instance gets a fresh random salt and matching sign.
 */
package app.net;

import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class RequestSigner {
    @Expose
    @SerializedName(value = "salt")
    private String salt = "" + randomSalt();

    // MD5 of the signing key followed by the salt
    @Expose
    @SerializedName(value = "sign")
    private String sign = md5("SIGN_KEY_PLACEHOLDER"+salt);
    private int randomSalt()
    {
        SecureRandom rand = new SecureRandom();
        // Returns a value from 0 to Integer.MAX_VALUE - 1, so the salt string never has a minus
        // sign.
        return  rand.nextInt(Integer.MAX_VALUE);
    }

    public static String md5(String string) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input may hash differently
            // on other platforms.
            md5.update(string.getBytes());
            byte[] byteData = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 and dropping the first digit pads each byte to two lowercase hex
                // digits; 0x0a becomes "10a", then "0a".
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }


    }

    public static String base64Encode(String text) {
        byte[] textBytes = text.getBytes();
        // Base64.DEFAULT wraps long output and ends it with a newline.
        textBytes = Base64.encode(textBytes, Base64.DEFAULT);
        return new String(textBytes);
    }
}
