// Stand-in for OneSignal 4.x's com.onesignal.OSSharedPreferences (not served here): the members language/ calls.
package com.onesignal;

public interface OSSharedPreferences {

    String getPreferencesName();

    String getString(String prefsName, String key, String defValue);
}
