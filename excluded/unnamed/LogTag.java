/*
 * Source-only annotation holding a ClassToken constant for the "android_log_tag" key with String
 * values.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogTag {
    public static final ClassToken logTag = new ClassToken("android_log_tag", String.class, false, false);
}
