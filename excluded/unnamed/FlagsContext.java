/*
 * An immutable value that pairs an Android Context with an optional ObjectFactory, with equals,
 * hashCode and toString defined over both fields. All three methods dereference context, so it
 * must be non-null. The factory may be null: it is then equal only to null and counts as 0 in the
 * hash.
 */
package unnamed;

import android.content.Context;

public final class FlagsContext {
    public final Context context;
    public final ObjectFactory hermeticFileOverrides;

    public FlagsContext(Context context, ObjectFactory objectFactory) {
        this.context = context;
        this.hermeticFileOverrides = objectFactory;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FlagsContext)) {
            return false;
        }
        FlagsContext flagsContext = (FlagsContext) obj;
        if (this.context.equals(flagsContext.context)) {
            ObjectFactory objectFactory = flagsContext.hermeticFileOverrides;
            ObjectFactory objectFactory2 = this.hermeticFileOverrides;
            if (objectFactory2 == null ? objectFactory == null : objectFactory2.equals(objectFactory)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the multiply-and-xor scheme with 1000003: (context hash ^ 1000003) * 1000003, xored
        // with the factory hash, so pairs that are equal also hash equally.
        int iHashCode = this.context.hashCode() ^ 1000003;
        ObjectFactory objectFactory = this.hermeticFileOverrides;
        return (iHashCode * 1000003) ^ (objectFactory == null ? 0 : objectFactory.hashCode());
    }

    @Override
    public final String toString() {
        String string = this.context.toString();
        String string2 = String.valueOf(this.hermeticFileOverrides);
        int length = string.length();
        // 45 is the combined length of the two literals (21 plus 24 characters), and the extra 1
        // leaves room for the closing brace.
        StringBuilder sb = new StringBuilder(length + 45 + string2.length() + 1);
        BuilderUtils.appendAll(sb, "FlagsContext{context=", string, ", hermeticFileOverrides=", string2);
        sb.append('}');
        return sb.toString();
    }
}
