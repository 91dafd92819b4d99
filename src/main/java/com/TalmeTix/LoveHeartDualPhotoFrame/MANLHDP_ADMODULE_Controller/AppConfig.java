package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller;

import java.util.HashMap;

/**
 * The remote config the splash loads, kept in memory for the life of the process under the keys
 * the splash stores it with. A string never stored reads as null, an int as 0.
 */
public class AppConfig {

    private static final HashMap<String, String> strings = new HashMap<>();
    private static final HashMap<String, Integer> ints = new HashMap<>();

    public static void putString(String key, String value) {
        strings.put(key, value);
    }

    public static void putInt(String key, int value) {
        ints.put(key, value);
    }

    public static String getString(String key) {
        return strings.get(key);
    }

    public static int getInt(String key) {
        Integer value = ints.get(key);
        return value == null ? 0 : value;
    }

    public static int getIntroShow() {
        return getInt("IsIntroShow");
    }

    public static int getAppOpenShow() {
        return getInt("IsAppopenShow");
    }

    public static String getAppOpenAdId() {
        return getString("AdmobAppOpen1");
    }

    public static String getOnesignalId() {
        return getString("Onesignal_ID");
    }

    /**
     * The base URL of the custom-app server, so it must end with "/".
     */
    public static String getCustomLink() {
        return getString("Customlink");
    }

    public static String getCustomPhpFile() {
        return getString("Customphpfile");
    }

    public static int getUpdateDialog() {
        return getInt("Updatedialog");
    }

    // The splash stores the config's "Privacy" field as "privacy".
    public static String getPrivacyPolicyUrl() {
        return getString("privacy");
    }

    // The developer name of the store's developer page, the config's "Publication" field.
    public static String getDeveloperId() {
        return getString("publication");
    }

    // 1 when a swipe through the saved images may show an interstitial.
    public static int getAdFlag() {
        return getInt("getIsInterstialSwipeAd");
    }
}
