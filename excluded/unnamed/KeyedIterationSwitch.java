/*
 * Behaviour is picked by the kind fixed at construction: kind 0 makes iterateKeys do nothing, and
 * any other kind emits the iterator's elements for a repeating token and raises an error for a
 * non-repeating one.
 */
package unnamed;

import java.util.Iterator;

public final class KeyedIterationSwitch {
    public final int kind;

    public KeyedIterationSwitch(int i) {
        this.kind = i;
    }

    public final void iterateKeys(ClassToken token, Iterator<?> iterator, ElementSink elementSink) {
        switch (kind) {
            case 0:
                break;
            default:
                if (token.repeating) {
                    // When inlining is allowed and the depth in RecursionState.current is above
                    // 20, elements are fed one by one with the token's name instead of going
                    // through emitAll; depth 21 takes this loop, depth 20 does not.
                    if (token.canInline && ((RecursionState) RecursionState.current.get()).depth > 20) {
                        while (iterator.hasNext()) {
                            String str2 = token.name;
                            elementSink.accept(iterator.next(), str2);
                        }
                    } else {
                        token.emitAll(iterator, elementSink);
                    }
                } else {
                    EventDispatcher.throwIllegalState("non repeating key");
                }
                break;
        }
    }

    private final void handleRepeat(ClassToken token, Iterator<?> iterator, ElementSink elementSink) {
    }
}
