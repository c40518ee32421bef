/*
 * Glide key that holds a map of options. getValue falls back to an option's default when it is
 * unset, and updateDiskCacheKey feeds each option's key bytes and value to that option's updater.
 * Equality, hash and text form all come from the map alone.
 */
package unnamed;

import java.security.MessageDigest;

public final class OptionsHolder implements Key {
    public final OptionMap values = new OptionMap();

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        // Iteration is by index, so the digest depends on the map's entry order as well as on its
        // contents.
        for(int i = 0; i < values.size(); i++) {
            Option key;
            key = ((Option)values.keyAt(i));
            Object obj = values.valueAt(i);
            CacheKeyUpdater updater = key.updater;
            // the key bytes are computed once and cached on the option
            if(key.keyBytes == null) {
                key.keyBytes = key.keyString.getBytes(Key.CHARSET);
            }

            updater.update(key.keyBytes, obj, digest);
        }
    }

    public final Object getValue(Option option) {
        Object value;
        // Checking containsKey rather than the result of get means a stored null comes back as
        // null instead of being replaced by the default.
        if(values.containsKey(option)) {
            value = values.get(option);
        }
        else {
            value = option.defaultValue;
        }

        return value;
    }

    @Override
    public final boolean equals(Object object) {
        if(!(object instanceof OptionsHolder)) {
            return false;
        }

        return values.equals(((OptionsHolder)object).values);
    }

    @Override
    public final int hashCode() {
        return values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + values + "}";
    }
}
