/*
 * Routes values and iterators to serializers by class token. An exact entry can suppress a value,
 * nested values beyond a depth limit go to the writer's fallback, and iterators use a polymorphic
 * switch, the registry fallback, or per-element encoding. The copy constructor builds new maps
 * holding the same entries and shares the fallback.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public final class SerializerRegistry {
    public static final SerializerEntry defaultMarker = new SerializerEntry();
    public static final KeyedIterationSwitch defaultFallback = new KeyedIterationSwitch(0);
    public final HashMap exactSerializers;
    public final HashMap polymorphicSerializers;
    /**
     * The no-argument constructor leaves this null; a null fallback makes iterators without a
     * polymorphic entry be encoded element by element.
     */
    public KeyedIterationSwitch fallback;

    public SerializerRegistry() {
        this.exactSerializers = new HashMap();
        this.polymorphicSerializers = new HashMap();
    }

    public SerializerRegistry(SerializerRegistry serializerRegistry) {
        HashMap hashMap = new HashMap();
        this.exactSerializers = hashMap;
        HashMap hashMap2 = new HashMap();
        this.polymorphicSerializers = hashMap2;
        hashMap.putAll(serializerRegistry.exactSerializers);
        hashMap2.putAll(serializerRegistry.polymorphicSerializers);
        this.fallback = serializerRegistry.fallback;
    }

    // values nested deeper than 20 levels are handed to the writer's fallback
    public void encodeValue(ClassToken classToken, Object obj, ValueWriter valueWriter) {
        SerializerEntry entry = (SerializerEntry) this.exactSerializers.get(classToken);
        if (entry == null) {
            // The depth is checked only for nested tokens. For example, a nested value at depth 21
            // goes to writeFallback, while one at depth 20 is written normally.
            if (!classToken.nested || ((DepthTracker) DepthTracker.current.get()).depth <= 20) {
                classToken.writeTo(obj, valueWriter);
            } else {
                valueWriter.writeFallback(obj, classToken.rawType);
            }
        } else {
            // A kind-0 entry drops the value and writes nothing; every other kind takes the same
            // path as an unregistered token.
            switch (entry.kind) {
                case 0:
                    return;
                default:
                    if (!classToken.nested || ((DepthTracker) DepthTracker.current.get()).depth <= 20) {
                        classToken.writeTo(obj, valueWriter);
                    } else {
                        valueWriter.writeFallback(obj, classToken.rawType);
                    }
            }
        }
    }

    public void encodeIterator(ClassToken classToken, Iterator it, ValueWriter valueWriter) {
        // A polymorphic entry for the token takes precedence over the registry fallback and over
        // per-element encoding.
        KeyedIterationSwitch keyedIterationSwitch = (KeyedIterationSwitch) this.polymorphicSerializers.get(classToken);
        if (keyedIterationSwitch != null) {
            keyedIterationSwitch.iterateKeys(classToken, it, valueWriter);
            return;
        }
        KeyedIterationSwitch keyedIterationSwitch2 = this.fallback;
        // A token with an exact entry skips the registry fallback even when one is set, so each
        // element still goes through encodeValue and its kind check.
        if (keyedIterationSwitch2 == null || this.exactSerializers.containsKey(classToken)) {
            while (it.hasNext()) {
                encodeValue(classToken, it.next(), valueWriter);
            }
            return;
        }
        keyedIterationSwitch2.iterateKeys(classToken, it, valueWriter);
    }
}
