/*
 * IOException subtype that only forwards its message to the superclass.
 */
package unnamed;

import java.io.IOException;

class StreamFormatException extends IOException {
    public StreamFormatException(String str) {
        super(str);
    }
}
