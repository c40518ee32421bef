/*
 * Script value for undefined: it converts to false, to NaN and to the text "undefined", and it
 * refuses method calls with IllegalStateException. copy() returns the shared ScriptValue.UNDEFINED
 * constant, and iterator() returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class UndefinedValue implements ScriptValue {
    @Override
    public final Boolean asBoolean() {
        return Boolean.valueOf(false);
    }

    @Override
    public final Double asNumber() {
        return Double.valueOf(Double.NaN);
    }

    @Override
    public final String asString() {
        return "undefined";
    }

    @Override
    public final ScriptValue callMethod(String name, ScriptEnvironment environment, ArrayList args) {
        throw new IllegalStateException("Undefined has no function ".concat(name));
    }

    @Override
    public final ScriptValue copy() {
        return ScriptValue.UNDEFINED;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            // Equality is by type only, so two separate UndefinedValue objects compare equal.
            return other instanceof UndefinedValue;
        }
    }

    @Override
    public final int hashCode() {
        // Equal instances share one hash code.
        return UndefinedValue.class.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return null;
    }
}
