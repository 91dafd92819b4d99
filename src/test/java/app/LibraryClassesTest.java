/*
 * Exercises helper classes directly, without any screen: a language lookup backed by a preferences
 * interface, two sorted sparse maps keyed by int and by long, and two request signers in separate
 * packages that are held to the same hashing and encoding. The language test gives LanguageManager
 * a map-backed preferences object built by prefs, and changes the JVM default locale only inside
 * try/finally. The signer checks compute the expected MD5 and Base64 values with JDK classes, then
 * read each signer's serialized salt and sign fields through Gson.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.onesignal.OSSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.sparse.IntSparseMap;
import app.sparse.LongSparseMap;
import language.LanguageManager;

/** The library classes nothing in the app calls yet: language provider, sparse maps, request signers. */
@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {

    /**
     * Builds an OSSharedPreferences whose getString looks up "name/key" in the given map and
     * returns defValue when there is no entry, so a test decides which stored values the reader
     * sees by filling the map.
     */
    private static OSSharedPreferences prefs(Map<String, String> stored) {
        return new OSSharedPreferences() {
            public String getPreferencesName() {
                return "OneSignal";
            }

            public String getString(String prefsName, String key, String defValue) {
                String value = stored.get(prefsName + "/" + key);
                return value != null ? value : defValue;
            }
        };
    }

    @Test
    public void languageIsTheStoredOneElseTheDevicesOne() {
        // The default locale is global to the JVM, so it is saved here and restored in finally,
        // leaving later tests with the original one.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("zh", "TW"));
            Map<String, String> stored = new HashMap<>();
            // With nothing stored, the language comes from the default locale: zh_TW is reported
            // as the tag "zh-TW".
            assertEquals("zh-TW", new LanguageManager(prefs(stored)).getLanguage());

            // A value stored under the OneSignal preferences' PREFS_OS_LANGUAGE key takes
            // precedence over the locale.
            stored.put("OneSignal/PREFS_OS_LANGUAGE", "fr");
            assertEquals("fr", new LanguageManager(prefs(stored)).getLanguage());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void intSparseMapKeepsKeysSortedAndGrows() {
        // Initial capacity 1: the first put fills it, so each later new key makes the map grow.
        IntSparseMap<String> map = new IntSparseMap<>(1);
        map.put(10, "a");
        map.put(30, "c");          // append past capacity
        map.put(20, "b");          // insertion before an existing key, growing again
        map.put(-5, "n");
        map.put(20, "B");          // replaces
        assertNull(map.get(15));
        assertEquals("B", map.get(20));
        // Five puts but four keys, because the second put of 20 replaced "b" instead of adding an
        // entry.
        assertEquals(4, map.size());
        assertEquals("{-5=n, 10=a, 20=B, 30=c}", map.toString());
        // Indices count positions in key order -5, 10, 20, 30, so "B" under key 20 sits at index
        // 2.
        assertEquals(2, map.indexOfValue("B"));
    }

    @Test
    public void longSparseMapKeepsKeysSortedGrowsAndRemoves() {
        // 2^40 lies outside the int range, so these keys stay distinct only if the map keeps full
        // long keys; big itself is never put, hence the null lookup below.
        long big = 1L << 40;
        LongSparseMap<String> map = new LongSparseMap<>(0);
        map.put(big + 10, "a");
        map.put(big + 30, "c");
        map.put(big + 20, "b");
        map.put(10, "small");
        assertEquals("small", map.get(10));
        assertNull(map.get(big));
        map.remove(big + 20);
        assertFalse(map.containsKey(big + 20));
        // After the removal three live keys remain, and this put brings the size back to four,
        // placed between big + 10 and big + 30.
        map.put(big + 15, "x");    // takes the removed slot
        assertEquals(4, map.size());
        assertEquals("{10=small, " + (big + 10) + "=a, " + (big + 15) + "=x, " + (big + 30) + "=c}",
                map.toString());
    }

    @Test
    public void requestSignersHashAndEncode() throws Exception {
        String text = "salt and sign, long enough for Base64.DEFAULT to wrap its output at 76 chars";
        // BigInteger.toString(16) drops leading zero digits, so the next line left-pads the hex
        // string to the 32 characters of an MD5 digest.
        String md5 = new java.math.BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(text.getBytes(StandardCharsets.UTF_8))).toString(16);
        md5 = "00000000000000000000000000000000".substring(md5.length()) + md5;
        // The MIME encoder with line length 76 and a newline separator, plus one final newline,
        // reproduces the Base64.DEFAULT layout the signers are held to, as "YWJj\n" for "abc"
        // shows.
        String base64 = java.util.Base64.getMimeEncoder(76, new byte[]{'\n'})
                .encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "\n";

        // The well-known MD5 digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", app.core.RequestSigner.md5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", app.net.RequestSigner.md5("abc"));
        assertEquals(md5, app.core.RequestSigner.md5(text));
        assertEquals(md5, app.net.RequestSigner.md5(text));
        assertEquals("YWJj\n", app.core.RequestSigner.base64Encode("abc"));
        assertEquals(base64, app.core.RequestSigner.base64Encode(text));
        assertEquals(base64, app.net.RequestSigner.base64Encode(text));

        // Gson serializes the signer's fields, so this reads salt and sign as they would be sent;
        // sign must equal the MD5 of the class's key string followed by the salt.
        JsonObject core = new Gson().toJsonTree(new app.core.RequestSigner()).getAsJsonObject();
        assertEquals(app.core.RequestSigner.md5("YOUR_API_SIGN_KEY" + core.get("salt").getAsString()),
                core.get("sign").getAsString());
        JsonObject net = new Gson().toJsonTree(new app.net.RequestSigner()).getAsJsonObject();
        assertEquals(app.net.RequestSigner.md5("SIGN_KEY_PLACEHOLDER" + net.get("salt").getAsString()),
                net.get("sign").getAsString());
        // Each signer draws its salt from the whole int range, not from 900 values.
        int coreMax = 0, netMax = 0;
        // Salts are parsed as ints, so negative draws are allowed; taking the maximum of three
        // draws per signer lets a single low draw pass.
        for (int i = 0; i < 3; i++) {
            coreMax = Math.max(coreMax, Integer.parseInt(new Gson().toJsonTree(new app.core.RequestSigner())
                    .getAsJsonObject().get("salt").getAsString()));
            netMax = Math.max(netMax, Integer.parseInt(new Gson().toJsonTree(new app.net.RequestSigner())
                    .getAsJsonObject().get("salt").getAsString()));
        }
        assertTrue(coreMax >= 900 && netMax >= 900);
    }
}
