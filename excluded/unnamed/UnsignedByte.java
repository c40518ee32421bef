/*
 * Wraps a byte so that it sorts and prints as an unsigned value from 0 to 255. Equality and
 * hashing still use the raw byte.
 */
package unnamed;

public final class UnsignedByte implements Comparable {
    public final byte value;

    public UnsignedByte(byte b) {
        this.value = b;
    }

    @Override
    public final int compareTo(Object other) {
        byte otherBB = ((UnsignedByte) other).value;
        // Masking with 0xff makes (byte)-1 compare as 255, so it sorts after 127 instead of before
        // 0.
        int others = otherBB & 0xff;
        byte b = this.value;
        int thisInt = b & 0xff;
        return IntCompare.compare(thisInt, others);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean eq = false;
        boolean gotEq = obj instanceof UnsignedByte;
        if (gotEq) {
            byte otherU = ((UnsignedByte) obj).value;
            byte b = this.value;
            // Comparing raw bytes agrees with compareTo, because masking maps each byte to exactly
            // one value. Equal objects therefore compare as 0 and share a hash code.
            if (b == otherU) {
                eq = true;
            }
        }
        return eq;
    }

    @Override
    public final int hashCode() {
        return Byte.hashCode(this.value);
    }

    @Override
    public final String toString() {
        // Example: (byte)0x80 prints as "128", not "-128".
        String res = String.valueOf(this.value & 0xff);
        StringBuilder sb = new StringBuilder();
        sb.append(res);
        return sb.toString();
    }
}
