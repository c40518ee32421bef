/*
 * Shares one Reader across calls, opened on the first lookup and reopened when the path changes or
 * the file is gone. lookupCountry turns every failure into an empty result, and matchesCountry
 * compares against that result.
 */
package unnamed;

import com.maxmind.db.Reader;

import java.io.File;
import java.net.InetAddress;
import java.util.Locale;
import java.util.Map;

/**
 * Country lookups in filesDir/Country.mmdb, the MaxMind-format database that MainActivity copies
 * there. A record's country is its country_code, or country.iso_code.
 */
public final class GeoDatabase {
    private static Reader reader;
    private static File opened;

    private GeoDatabase() {
    }

    private static synchronized Reader reader() throws Exception {
        File file = new File(AppGlobals.filesDir, "Country.mmdb");
        // A missing file forces a reopen. The Reader constructor then throws, so reader stays null
        // and lookupCountry's catch returns "".
        if (reader == null || !file.equals(opened) || !file.exists()) {
            if (reader != null) {
                reader.close();
                reader = null;
            }
            reader = new Reader(file);
            opened = file;
        }
        return reader;
    }

    /** The ISO code of the address's country in upper case, or "" when unknown. */
    @SuppressWarnings("unchecked")
    public static String lookupCountry(String ip) {
        try {
            Map<String, Object> record = reader().get(InetAddress.getByName(ip), Map.class);
            if (record == null) {
                return "";
            }
            Object code = record.get("country_code");
            if (code == null && record.get("country") instanceof Map) {
                code = ((Map<String, Object>) record.get("country")).get("iso_code");
            }
            // A record with country_code "de" gives "DE". Locale.US keeps the case mapping
            // independent of the device locale.
            return code == null ? "" : code.toString().toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean matchesCountry(String code, String ip) {
        String country = lookupCountry(ip);
        // An empty lookup means unknown and never matches. The comparison ignores case, so "cn"
        // matches "CN".
        return !country.isEmpty() && country.equalsIgnoreCase(code);
    }
}
