/*
 * Immutable value object for a named diagnostic signal, carrying metadata text, a count and a long
 * sum, that can be written into a Parcel. equals and hashCode both use all four fields, so equal
 * objects hash alike. writeToParcel writes each field under a numbered field id between a header
 * opened and closed through BaseMetadata.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class DiagnosticSignalParcel extends ParcelBase {
    public static final Parcelable.Creator<DiagnosticSignalParcel> CREATOR = new ParcelCreator(13);
    public final int count;
    public final String signalMetadata;
    public final String signalName;
    public final long sum;

    /**
     * The parameter order (sum, name, metadata, count) differs from the field order, so callers
     * must pass sum first and count last.
     */
    public DiagnosticSignalParcel(long sum, String signalName, String signalMetadata, int count) {
        this.signalName = signalName;
        this.signalMetadata = signalMetadata;
        this.count = count;
        this.sum = sum;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DiagnosticSignalParcel)) {
            return false;
        }
        DiagnosticSignalParcel diagnosticSignalParcel = (DiagnosticSignalParcel) obj;
        // Objects.equals treats two null names or two null metadata values as equal, so instances
        // with null strings still compare by value.
        if (Objects.equals(this.signalName, diagnosticSignalParcel.signalName) && Objects.equals(this.signalMetadata, diagnosticSignalParcel.signalMetadata) && this.count == diagnosticSignalParcel.count && this.sum == diagnosticSignalParcel.sum) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.signalName, this.signalMetadata, Integer.valueOf(this.count), Long.valueOf(this.sum));
    }

    @Override
    public final String toString() {
        String name = this.signalName;
        String metadata = this.signalMetadata;
        int count = this.count;
        long sum = this.sum;
        // The capacity matches the final text exactly: the literals add 35+19=54, 9, 6 and 1
        // characters, and String.valueOf counts a null as "null". For name "a", metadata "b",
        // count 3 and sum 10 that is 1+54+1+9+1+6+2+1 = 75.
        StringBuilder sb = new StringBuilder(String.valueOf(name).length() + 54 + String.valueOf(metadata).length() + 9 + String.valueOf(count).length() + 6 + String.valueOf(sum).length() + 1);
        StringAppender.appendAll(sb, "DiagnosticSignalParcel{signalName='", name, "', signalMetadata='", metadata);
        sb.append("', count=");
        sb.append(count);
        sb.append(", sum=");
        sb.append(sum);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // headerStart must go back to finishObjectHeader, so every field write has to sit between
        // these two calls.
        int headerStart = BaseMetadata.beginObjectHeader(parcel, 20293);
        BaseMetadata.writeString(parcel, 2, this.signalName);
        BaseMetadata.writeString(parcel, 3, this.signalMetadata);
        // Primitives get an explicit header with their field id and size; 4 and 8 match the byte
        // widths of int and long.
        BaseMetadata.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.count);
        BaseMetadata.writeHeader(parcel, 5, 8);
        parcel.writeLong(this.sum);
        BaseMetadata.finishObjectHeader(parcel, headerStart);
    }
}
