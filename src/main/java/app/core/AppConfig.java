/*
 * Process-wide mutable static settings that other code reads and writes: per-format ad switches,
 * ad unit ids and networks, list sizing, version, privacy and share text, a launch counter and the
 * image base URL. Every field except the image URL can be reassigned, and a change is seen
 * app-wide at once.
 */
package app.core;

import model.User;

public class AppConfig {

    public static String apiKey;
    public static Boolean adsEnabled = false;
    public static Boolean interstitialEnabled = false;
    public static Boolean rewardEnabled = false;
    public static Boolean bannerEnabled = true;
    public static Boolean nativeEnabled = true;
    public static Boolean appOpenEnabled = true;

    public static String bannerId = "";
    public static String interstitialId = "";
    public static String rewardId = "";
    public static String nativeId = "";


    public static String bannerNetwork = "admob";
    public static String interstitialNetwork = "admob";
    public static String rewardNetwork = "admob";

    public static int columnCount = 8;
    public static int pageSize = 5;
    public static User adConfig = new User("","","","","","","normal");
    public static String currentVersion = "0";
    public static String privacyUrl = "";
    public static String shareText = "";
    public static int launchCount = 0;

    private static String baseUrl = "https://backend.example/";
    /**
     * Computed once at class initialization by appending "images/" to baseUrl.
     */
    public static final String imagesUrl = baseUrl+"images/";
}
