/*
 * Reads the PREFS_OS_LANGUAGE key from the OSSharedPreferences store on every call, and gives "en"
 * when the key is absent.
 */
package language;

import com.onesignal.OSSharedPreferences;

public class PrefsLanguageProvider implements LanguageProvider {

    private final OSSharedPreferences oneSignal;

    public PrefsLanguageProvider(OSSharedPreferences oneSignal) {
        this.oneSignal = oneSignal;
    }

    @Override
    public String getLanguage() {
        return oneSignal.getString(this.oneSignal.getPreferencesName(), "PREFS_OS_LANGUAGE", "en");
    }

}
