/*
 * Builds a salt and signature pair that Gson serializes under the keys salt and sign, and offers
 * static MD5-hex and Base64 helpers.
 */
package app.core;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestSigner {
    @Expose
    @SerializedName("salt")
    private String salt;
    /* MD5 of the signing key followed by the salt */
    @Expose
    @SerializedName("sign")
    private String signature;

    public RequestSigner() {
        // The salt is a random integer from 0 to Integer.MAX_VALUE-1 in decimal text, so each
        // instance gets a fresh signature.
        salt = "" + randomSalt();
        signature = md5("YOUR_API_SIGN_KEY" + salt);
    }

    private int randomSalt() {
        return new SecureRandom().nextInt(Integer.MAX_VALUE);
    }


    public static String md5(String s) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(s.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // %02x writes every byte, negative ones included, as two lowercase hex digits,
                // giving 32 characters; null is returned if MD5 is unavailable.
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String base64Encode(String text) {
        // The DEFAULT flag wraps long output and ends it with a newline.
        byte[] encoded = Base64.encode(text.getBytes(), Base64.DEFAULT);
        return new String(encoded);
    }
}
