/*
 * Function0 that, on each invoke, calls one of two OkioStorage static methods on the stored
 * storage.
 */
package unnamed;

import androidx.datastore.core.okio.OkioStorage;

import kotlin.jvm.functions.Function0;

public final class StorageProvider implements Function0 {
   public final int kind;
   public final OkioStorage storage;

   public StorageProvider(OkioStorage storage, int kind) {
      this.kind = kind;
      this.storage = storage;
   }

   @Override
   public final Object invoke() {
      // Kind 0 selects OkioStorage.a; any other value selects OkioStorage.b.
      switch (kind) {
         case 0:
         return OkioStorage.a(storage);
         default:
         return OkioStorage.b(storage);
      }
   }
}
