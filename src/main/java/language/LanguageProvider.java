package language;

/**
 * A source of the language code to report, such as "en" or "zh-TW".
 */
public interface LanguageProvider {

    String getLanguage();
}
