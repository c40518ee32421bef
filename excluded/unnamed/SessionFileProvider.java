/*
 * Supplies one of two DataStore files under firebaseSessions, chosen by kind: 0 gives the session
 * configs file and any other value gives the session data file. Each call resolves the file again
 * from the stored Context and checks it is non-null before returning it.
 */
package unnamed;

import android.content.Context;

import androidx.datastore.DataStoreFile;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class SessionFileProvider implements Function0 {
    public final int kind;
    public final Context context;

    public SessionFileProvider(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        switch (this.kind) {
            case 0:
                File file = DataStoreFile.dataStoreFile(context, "firebaseSessions/sessionConfigsDataStore.data");
                FileChecks.checkNotNull(file);
                return file;
            // Every kind other than 0, including negative values, lands here.
            default:
                File file2 = DataStoreFile.dataStoreFile(context, "firebaseSessions/sessionDataStore.data");
                FileChecks.checkNotNull(file2);
                return file2;
        }
    }
}
