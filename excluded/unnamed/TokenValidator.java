/*
 * Decides whether a stored token needs refreshing: it does when empty or when it expires within
 * the next hour.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class TokenValidator {
    /**
     * Matches only a whole string of A followed by exactly 38 word characters or hyphens.
     */
    public static final Pattern idPattern = Pattern.compile("\\AA[\\w-]{38}\\z");
    public static TokenValidator instance;

    public TokenValidator(ConfigStore store) {
    }

    public final boolean needsRefresh(TokenRecord token) {
        // Times are in seconds. For example, issuedAt 1000 plus lifetime 3600 gives 4600, which is
        // below 4700 at now 1100, so a refresh is needed.
        return TextUtils.isEmpty(token.token) || token.issuedAt + token.lifetime < System.currentTimeMillis() / 1000L + 3600L;
    }
}
