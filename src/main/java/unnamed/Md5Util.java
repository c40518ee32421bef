/*
 * Hashes text as UTF-8 with MD5 and returns the digest as lowercase hexadecimal, or an empty
 * string if any exception occurs.
 */
package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public abstract class Md5Util {
    public static final UUID ID = new UUID(-1301668207276963122L, -6645017420763422227L);

    public static String md5Hex(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 makes the digest read as a positive number. toString drops leading zeros,
            // so a hash whose first byte is 0x0a yields only 31 digits until it is padded.
            String bigInteger = new BigInteger(1, hash).toString(16);
            // left-pad to the full 32 hex digits
            while (bigInteger.length() < 32) {
                bigInteger = "0" + bigInteger;
            }
            return bigInteger;
        } catch (Exception e) {
            return "";
        }
    }
}
