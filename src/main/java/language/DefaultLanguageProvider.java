package language;

import java.util.Locale;

/**
 * The device's language. Java's legacy codes for Hebrew, Indonesian and Yiddish are reported by
 * their current ISO codes, and Chinese carries its region, since the script differs by region.
 */
public class DefaultLanguageProvider implements LanguageProvider {

    @Override
    public String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        switch (language) {
            case "iw":
                return "he";
            case "in":
                return "id";
            case "ji":
                return "yi";
            case "zh":
                return language + "-" + Locale.getDefault().getCountry();
            default:
                return language;
        }
    }
}
