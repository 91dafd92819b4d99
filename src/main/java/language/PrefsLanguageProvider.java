package language;

import com.onesignal.l2_2;

public class PrefsLanguageProvider implements LanguageProvider {

    private final l2_2 oneSignal;

    public PrefsLanguageProvider(l2_2 oneSignal) {
        this.oneSignal = oneSignal;
    }

    @Override
    public String getLanguage() {
        // Unlike the check in LanguageManager, this passes "en" rather than null as the third
        // argument.
        return oneSignal.e(this.oneSignal.f(), "PREFS_OS_LANGUAGE", "en");
    }

}
