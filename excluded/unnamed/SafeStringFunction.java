package unnamed;

import java.util.function.Function;

// Calls the reflected string method with the given key; yields an empty string on failure or an empty result.
public final class SafeStringFunction implements Function {
    public static final SafeStringFunction INSTANCE = new SafeStringFunction();

    @Override
    public final Object apply(Object obj) {
        String str;
        try {
            // Static call with a null receiver; the key is the first argument and null the second.
            str = (String) ReflectiveCaller.method.invoke(null, new Object[]{(String) obj, null});
            // An empty result is handled like a failure, so the caller never gets null.
            if ("".equals(str)) {
                str = null;
            }
        } catch (Exception e) {
            str = null;
        }
        return str != null ? str : "";
    }
}
