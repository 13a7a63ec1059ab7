/*
 * Stand-in for the maker's core library: looks a key such as "mod:some.key" up in
 * assets/mod/lang/en_us.lang on the classpath; a key it can't find comes back as it is.
 */
package aroma1997.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class LocalizationHelper {

    public static String localize(String key) {
        int colon = key.indexOf(':');
        InputStream lang = colon < 0 ? null
                : LocalizationHelper.class.getResourceAsStream("/assets/" + key.substring(0, colon) + "/lang/en_us.lang");
        if (lang == null) {
            return key;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(lang, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith(key + "=")) {
                    return line.substring(key.length() + 1);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return key;
    }

    public static String localizeFormatted(String key, Object... args) {
        return String.format(localize(key), args);
    }

}
