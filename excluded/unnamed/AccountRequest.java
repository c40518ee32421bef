/*
 * Immutable parcelable request that holds a version code, an optional binder for an account
 * accessor, an account and two flags. Equality checks the account first, then turns each side's
 * binder into an accessor and compares those; versionCode and both flags play no part in equals.
 * writeToParcel writes fields 1 to 5 between a begin and a finish object header, and CREATOR
 * supplies the Parcelable.Creator.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AccountRequest extends ParcelBase {
   public final int versionCode;
   public final IBinder accountAccessor;
   public final NavigationResult account;
   public final boolean includeSignIn;
   public final boolean skipAuthCheck;

   public AccountRequest(int versionCode, IBinder accountAccessor, NavigationResult account, boolean includeSignIn, boolean skipAuthCheck) {
      this.versionCode = versionCode;
      this.accountAccessor = accountAccessor;
      this.account = account;
      this.includeSignIn = includeSignIn;
      this.skipAuthCheck = skipAuthCheck;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == null) {
         return false;
      } else if (this == other) {
         return true;
      } else if (!(other instanceof AccountRequest)) {
         return false;
      } else {
         AccountRequest that = (AccountRequest)other;
         // Accounts are compared before any binder is resolved, so a mismatch returns without
         // interface lookups; this side's account must be non-null because it is dereferenced
         // directly.
         if (!this.account.equals(that.account)) {
            return false;
         } else {
            AccountAccessor otherAccessor = null;
            AccountAccessor ownAccessor;
            if (this.accountAccessor == null) {
               ownAccessor = null;
            } else {
               // queryLocalInterface returns the in-process object registered under this
               // descriptor; for a remote or unregistered binder it returns null, which falls
               // through to wrapping the binder in a proxy.
               IInterface local = this.accountAccessor.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
               if (local instanceof AccountAccessor) {
                  ownAccessor = (AccountAccessor)local;
               } else {
                  ownAccessor = new InterfaceProxy(this.accountAccessor, "com.google.android.gms.common.internal.IAccountAccessor", 1);
               }
            }

            // A null binder on the other side leaves otherAccessor null, matching how a null own
            // binder yields a null ownAccessor.
            if (that.accountAccessor != null) {
               IInterface local = that.accountAccessor.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
               if (local instanceof AccountAccessor) {
                  otherAccessor = (AccountAccessor)local;
               } else {
                  otherAccessor = new InterfaceProxy(that.accountAccessor, "com.google.android.gms.common.internal.IAccountAccessor", 1);
               }
            }

            return ObjectUtil.equal(ownAccessor, otherAccessor);
         }
      }
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // The returned position is handed to finishObjectHeader, so every field write must happen
      // between these two calls.
      int headerStart = ParcelWriter.beginObjectHeader(dest, 20293);
      int version = this.versionCode;
      // Field 1 gets a header declaring a 4-byte payload, which the following writeInt supplies.
      ParcelWriter.writeHeader(dest, 1, 4);
      dest.writeInt(version);
      ParcelWriter.writeIBinder(dest, 2, this.accountAccessor);
      ParcelWriter.writeParcelable(dest, 3, this.account, flags);
      boolean flag = this.includeSignIn;
      ParcelWriter.writeHeader(dest, 4, 4);
      // Booleans go out as a 4-byte int, 1 for true and 0 for false, under field ids 4 and 5.
      dest.writeInt(flag ? 1 : 0);
      flag = this.skipAuthCheck;
      ParcelWriter.writeHeader(dest, 5, 4);
      dest.writeInt(flag ? 1 : 0);
      ParcelWriter.finishObjectHeader(dest, headerStart);
   }

   public static final Parcelable.Creator<AccountRequest> CREATOR = new ParcelCreator(7);
}
