// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt):
// the app that owns a connection.
package io.nekohasekai.libbox;

public class ConnectionOwner {
    private int userId;
    private StringIterator androidPackageNames;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setAndroidPackageNames(StringIterator androidPackageNames) {
        this.androidPackageNames = androidPackageNames;
    }

    public StringIterator getAndroidPackageNames() {
        return androidPackageNames;
    }
}
