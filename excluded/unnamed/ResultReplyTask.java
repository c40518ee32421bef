/*
 * Holds a method-channel result and a reply kind in a Runnable, so one fixed reply is sent on that
 * result only when run() is called.
 */
package unnamed;

public final class ResultReplyTask implements Runnable {
    /**
     * Fixed at construction; only 0 is special, so any other value, negative or large, replies
     * notImplemented.
     */
    public final int replyKind;
    public final io.flutter.plugin.common.MethodChannel.Result result;

    /**
     * A replyKind of 0 replies with success TRUE; any other value calls notImplemented().
     */
    public ResultReplyTask(io.flutter.plugin.common.MethodChannel.Result result, int replyKind) {
        this.replyKind = replyKind;
        this.result = result;
    }

    @Override
    public final void run() {
        int kind = this.replyKind;
        io.flutter.plugin.common.MethodChannel.Result result = this.result;
        switch (kind) {
            case 0:
                result.success(Boolean.TRUE);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
