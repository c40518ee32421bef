/*
 * Reports that required fields were missing for a type identified by its serial name, and keeps
 * their names in fieldNames. Exactly one name gives a singular message. Any other count, including
 * zero, prints the whole list in plural wording.
 */
package unnamed;

import java.util.ArrayList;

public final class MissingFieldsException extends SerializationException {
    public final ArrayList fieldNames;

    public MissingFieldsException(String serialName, ArrayList fieldNames) {
        super(fieldNames.size() == 1 ? "Field '" + ((String) fieldNames.get(0)) + "' is required for type with serial name '" + serialName + "', but it was missing" : "Fields " + fieldNames + " are required for type with serial name '" + serialName + "', but they were missing", null);
        // A null serialName throws NullPointerException here, after the message has already been
        // built.
        serialName.getClass();
        this.fieldNames = fieldNames;
    }

    /**
     * Uses the given message and cause as they are, with no formatting.
     */
    public MissingFieldsException(ArrayList fieldNames, String message, MissingFieldsException cause) {
        super(message, cause);
        this.fieldNames = fieldNames;
    }
}
