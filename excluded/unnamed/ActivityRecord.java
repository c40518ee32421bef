/*
 * Captures an activity's identity hash, canonical class name and launch intent as a parcelable
 * value, built from a live activity by fromActivity() and written out field by field for
 * rebuilding through CREATOR.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ActivityRecord extends ParcelBase {
    public static final Parcelable.Creator<ActivityRecord> CREATOR = new ParcelCreator(19);
    public final int activityHash;
    public final String className;
    public final Intent intent;

    public ActivityRecord(int i, String str, Intent intent) {
        this.activityHash = i;
        this.className = str;
        this.intent = intent;
    }

    public static ActivityRecord fromActivity(Activity activity) {
        // getCanonicalName() is null for local and anonymous classes, so className may be null.
        return new ActivityRecord(activity.hashCode(), activity.getClass().getCanonicalName(), activity.getIntent());
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivityRecord)) {
            return false;
        }
        ActivityRecord activityRecord = (ActivityRecord) obj;
        // All three fields must match; Objects.equals treats two nulls as equal.
        return this.activityHash == activityRecord.activityHash && Objects.equals(this.className, activityRecord.className) && Objects.equals(this.intent, activityRecord.intent);
    }

    public final int hashCode() {
        // Uses only the hash, which stays consistent with equals because equal records always
        // share it.
        return this.activityHash;
    }

    @Override // unnamed.ParcelBase
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields are numbered 1 to 3 inside an object whose start position j is handed back to
        // finishObject after the last field.
        int j = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.activityHash);
        ParcelWriter.writeString(parcel, 2, this.className);
        ParcelWriter.writeParcelable(parcel, 3, this.intent, i);
        ParcelWriter.finishObject(parcel, j);
    }
}
