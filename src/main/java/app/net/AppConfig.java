/*
 * Holds app-wide settings in public static fields that any class can read or overwrite at runtime:
 * ad switches and network names, ad counts, app texts and links, support contacts, a default User,
 * a launch counter and a logo Uri.
 */
package app.net;

import android.net.Uri;

import model.User;

public class AppConfig {

    public static String version;

    /**
     * These are boxed Boolean values, so anything that assigns null here makes a later if test
     * throw NullPointerException when it unboxes.
     */
    public static Boolean adsEnabled = false;
    public static Boolean interstitialEnabled = false;
    public static Boolean rewardEnabled = false;
    public static Boolean bannerEnabled = true;
    public static Boolean nativeEnabled = true;
    public static Boolean analyticsEnabled = true;

    public static String appName = "";
    public static String privacyUrl = "";
    public static String shareText = "";
    public static String rateUrl = "";
    public static String primaryAdNetwork = "admob";
    public static String bannerAdNetwork = "admob";
    public static String interstitialAdNetwork = "admob";

    public static int adLimit = 8;
    public static int adFrequency = 5;


    public static User defaultItem = new User("", "", "", "", "", "", "normal");
    public static String versionCode = "0";
    public static String supportEmail = "";
    public static String supportPhone = "";

    public static int launchCount = 0;
    public static Uri logoUri;

    private static String baseUrl = "https://app.example/";
    /**
     * Computed once during class initialization, after baseUrl above is set, so it always equals
     * baseUrl with "images/" appended.
     */
    public static final String imageBaseUrl = baseUrl + "images/";

}
