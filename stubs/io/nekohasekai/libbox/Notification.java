// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt):
// a notification the core asks the platform to show.
package io.nekohasekai.libbox;

public class Notification {
    public String title;
    public String body;
}
