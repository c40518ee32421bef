/*
 * Holds one process-wide, insertion-ordered map in a static field.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class RequestCache {

    public static final LinkedHashMap cache =
            new LinkedHashMap<>();
}
