/*
 * Serializes kotlin.UShort as an inline value around a short. serialize writes the wrapped short
 * through encodeInline, and deserialize reads one short and wraps it. INSTANCE and descriptor are
 * shared statics.
 */
package unnamed;

public final class UShortSerializer implements KSerializer {
    public static final UShortSerializer INSTANCE = new UShortSerializer();
    public static final InlineClassDescriptor descriptor = InlineDescriptors.create("kotlin.UShort", PrimitiveKind.INSTANCE);

    @Override
    public final Object deserialize(Decoder decoder) {
        // A null decoder throws NullPointerException before any reading starts.
        decoder.getClass();
        short value = decoder.decodeInline(descriptor).decodeShort();
        return new UShort(value);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        short value = ((UShort) obj).data;
        encoder.encodeInline(descriptor).encodeShort(value);
    }
}
