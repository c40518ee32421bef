/*
 * An event sink that holds nothing: emit does no work, entries returns the shared immutable empty
 * set and count is zero.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class EmptyEventSink extends EventSink {

    @Override
    public final void emit(SerializerRegistry encoder, EncodingContext context) {
    }

    @Override
    public final Set entries() {
        return Collections.EMPTY_SET;
    }

    @Override
    public final int count() {
        return 0;
    }
}
