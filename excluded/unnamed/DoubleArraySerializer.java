/*
 * Serializes double[] values element by element through an Encoder and rebuilds them through a
 * growable DoubleArrayBuilder. The shared INSTANCE is built on DoubleDescriptors.a, and the
 * inherited field b is passed to every encode and decode call.
 */
package unnamed;

public final class DoubleArraySerializer extends PrimitiveSerializer {
    public static final DoubleArraySerializer INSTANCE = new DoubleArraySerializer(DoubleDescriptors.a);

    public DoubleArraySerializer(ElementSerializer elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final Object toBuilder(Object obj) {
        double[] dArr = (double[]) obj;
        dArr.getClass();
        DoubleArrayBuilder doubleArrayBuilder = new DoubleArrayBuilder();
        // The builder wraps the given array itself rather than a copy, with its count set to the
        // full length, before b(10) is called on it.
        doubleArrayBuilder.a = dArr;
        doubleArrayBuilder.b = dArr.length;
        doubleArrayBuilder.b(10);
        return doubleArrayBuilder;
    }

    @Override
    public final int getSize(Object obj) {
        double[] dArr = (double[]) obj;
        dArr.getClass();
        return dArr.length;
    }

    @Override
    public final Object empty() {
        return new double[0];
    }

    @Override
    public final void writeContent(Encoder encoder, Object obj, int i) {
        double[] dArr = (double[]) obj;
        encoder.getClass();
        dArr.getClass();
        // Only the first i elements are written, so i must not exceed the array length.
        for (int i2 = 0; i2 < i; i2++) {
            encoder.encodeDoubleElement(b, i2, dArr[i2]);
        }
    }

    @Override
    public final void readElement(Decoder2 decoder2, int i, Object obj) {
        DoubleArrayBuilder doubleArrayBuilder = (DoubleArrayBuilder) obj;
        doubleArrayBuilder.getClass();
        double decodeDoubleElement = decoder2.decodeDoubleElement(b, i);
        // ArrayBuilder.c runs before the store. The value then goes to the old count and the count
        // is bumped, so a count of 3 stores at index 3 and becomes 4.
        ArrayBuilder.c(doubleArrayBuilder);
        double[] dArr = doubleArrayBuilder.a;
        int i2 = doubleArrayBuilder.b;
        doubleArrayBuilder.b = i2 + 1;
        dArr[i2] = decodeDoubleElement;
    }
}
