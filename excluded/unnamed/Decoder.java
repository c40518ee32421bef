/*
 * Declares reads for primitives, strings, null markers, inline values and nested structures;
 * decodeSerializableValue hands this decoder to a deserialization strategy, which pulls its values
 * back through these reads.
 */
package unnamed;

public interface Decoder {
    CompositeDecoder beginStructure(SerialDescriptor descriptor);

    boolean decodeBoolean();

    byte decodeByte();

    char decodeChar();

    double decodeDouble();

    float decodeFloat();

    Decoder decodeInline(SerialDescriptor descriptor);

    int decodeInt();

    long decodeLong();

    boolean decodeNotNullMark();

    Void decodeNull();

    short decodeShort();

    String decodeString();

    default Object decodeSerializableValue(DeserializationStrategy deserializer) {
        // getClass() makes a null deserializer fail with a NullPointerException before deserialize
        // is called.
        deserializer.getClass();
        return deserializer.deserialize(this);
    }
}
