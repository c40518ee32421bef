/*
 * Holds a key together with one string that is built once, at construction, from a set of named
 * values.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public final class KeyedPairs {
    public final String joined;
    public final PairKey key;

    public KeyedPairs(Set<NamedValue> set, PairKey key) {
        this.joined = joinPairs(set);
        this.key = key;
    }

    // formats the entries as "name/value name/value ..."
    public static String joinPairs(Set<NamedValue> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<NamedValue> it = set.iterator();
        while (it.hasNext()) {
            NamedValue next = it.next();
            sb.append(next.name);
            sb.append('/');
            sb.append(next.value);
            // The space goes only between entries, so there is no trailing separator; for example,
            // {a=1, b=2} gives "a/1 b/2". Entry order follows the set's iterator.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
