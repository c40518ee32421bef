/*
 * Byte string backed by a single byte array. Reads index that array, and substring returns either
 * the shared constant ByteString.q for zero length or a SliceByteString over the same array.
 * Equality compares against literal and slice strings directly and hands any other kind back to
 * the other string. Hashing and output delegate to ByteHasher and ByteOutput.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class LiteralByteString extends BaseByteString {
    public final byte[] bytes;

    public LiteralByteString(byte[] bArr) {
        // A null array throws here. The array is stored without copying, so later changes the
        // caller makes to it show through this string.
        bArr.getClass();
        this.bytes = bArr;
    }

    @Override
    public final byte byteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public final int size() {
        return this.bytes.length;
    }

    @Override
    public final BaseByteString substring(int i, int i2) {
        byte[] bArr = this.bytes;
        // ByteString.l derives the slice length from the bounds. A length of zero yields the
        // shared ByteString.q instead of a new slice.
        int l = ByteString.l(i, i2, bArr.length);
        return l == 0 ? ByteString.q : new SliceByteString(bArr, i, l);
    }

    @Override
    public final void copyTo(int i, byte[] bArr) {
        // Copies the first i bytes into the start of bArr, so i must fit within both arrays.
        System.arraycopy(this.bytes, 0, bArr, 0, i);
    }

    @Override
    public final boolean equalsByteString(ByteString byteString) {
        if (byteString instanceof LiteralByteString) {
            // Two literal strings are equal when their whole arrays match.
            return Arrays.equals(this.bytes, ((LiteralByteString) byteString).bytes);
        } else if (byteString instanceof SliceByteString) {
            SliceByteString sliceByteString = (SliceByteString) byteString;
            // The slice's length t bounds the comparison. When this string is no longer than t,
            // its bytes are compared with the slice's array r starting at the slice's offset s.
            int otherSize = sliceByteString.t;
            int size = this.bytes.length;
            if (size <= otherSize) {
                if (size <= otherSize) {
                    if (byteString instanceof LiteralByteString) {
                        return ByteString.o(this.bytes, 0, 0, ((LiteralByteString) byteString).bytes, size);
                    } else if (byteString instanceof SliceByteString) {
                        byte[] bArr = sliceByteString.r;
                        int i = sliceByteString.s;
                        return ByteString.o(this.bytes, 0, i, bArr, size);
                    } else {
                        return byteString.substring(0, size).equals(substring(0, size));
                    }
                }
                StringBuilder sb = new StringBuilder(62);
                sb.append("Ran off end of other: 0, ");
                sb.append(size);
                sb.append(", ");
                sb.append(otherSize);
                throw new IllegalArgumentException(sb.toString());
            }
            // This string being longer than the slice ends in an IllegalArgumentException rather
            // than false.
            StringBuilder sb2 = new StringBuilder(String.valueOf(size).length() + 18 + String.valueOf(size).length());
            sb2.append("Length too large: ");
            sb2.append(size);
            sb2.append(size);
            throw new IllegalArgumentException(sb2.toString());
        } else {
            // Any other kind of string is asked to compare itself against this one.
            return byteString.equalsByteString(this);
        }
    }

    @Override
    public final int partialHash(int i, int i2) {
        // Continues the running hash i over the first i2 bytes of the array, starting at offset 0.
        return ByteHasher.a(i, this.bytes, 0, i2);
    }

    @Override
    public final void writeTo(ByteOutput byteOutput) throws IOException {
        byte[] bArr = this.bytes;
        byteOutput.w(0, bArr.length, bArr);
    }
}
