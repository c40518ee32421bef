/*
 * Runtime implementation of ProtobufAnnotation that carries a field tag and always reports the
 * DEFAULT int encoding. equals, hashCode and toString follow the annotation contract, so an
 * instance can stand wherever a ProtobufAnnotation value is compared or hashed.
 */
package unnamed;

public final class ProtobufTag implements ProtobufAnnotation {
	public final int tagValue;

	public ProtobufTag(int tag) {
		this.tagValue = tag;
	}

	@Override
	public final Class annotationType() {
		return ProtobufAnnotation.class;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			// Equality checks the tag and the encoding rather than the class, so any other
			// ProtobufAnnotation with the same two values also compares equal.
			return obj instanceof ProtobufAnnotation && this.tagValue == ((ProtobufAnnotation) obj).tag() && ProtobufIntEncoding.DEFAULT.equals(((ProtobufAnnotation) obj).intEncoding());
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Each member's hash is XORed with a fixed constant, and the results are summed.
		return (this.tagValue ^ 14552422) + (ProtobufIntEncoding.DEFAULT.hashCode() ^ 2041407134);
	}

	@Override
	public final ProtobufIntEncoding intEncoding() {
		return ProtobufIntEncoding.DEFAULT;
	}

	@Override
	public final int tag() {
		return this.tagValue;
	}

	@Override
	public final String toString() {
		return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tagValue + "intEncoding=" + ProtobufIntEncoding.DEFAULT + ")";
	}
}
