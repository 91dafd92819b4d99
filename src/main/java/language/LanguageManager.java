/*
 * Chooses where the app language comes from. If the OSSharedPreferences store holds
 * PREFS_OS_LANGUAGE when the manager is constructed, reads go to that store; otherwise they go to
 * the default provider.
 */
package language;

import com.onesignal.OSSharedPreferences;

public class LanguageManager {

    private static LanguageManager instance;

    private LanguageProvider provider;

    public LanguageManager(OSSharedPreferences oneSignal) {
        // getInstance returns null until the first construction, and each later construction
        // replaces the instance it returns.
        instance = this;

        String prefsLanguage = oneSignal.getString(oneSignal.getPreferencesName(), "PREFS_OS_LANGUAGE", null);

        if (prefsLanguage != null)
            provider = new PrefsLanguageProvider(oneSignal);
        else
            provider = new DefaultLanguageProvider();
    }

    public static LanguageManager getInstance() {
        return instance;
    }

    public String getLanguage() {
        return provider.getLanguage();
    }

}
