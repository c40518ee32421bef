package unnamed;

import com.bramezo.android.ProxyService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Kind 2 handles the headless engine's quick_connect calls for one session generation (each goes
 * to StartTask kind 0); kind 0 runs a callback once the service connected, while it still runs.
 */
public final class BoundAction implements MethodChannel.MethodCallHandler, Runnable {
    public final int kind;
    public final Object target;
    public final Object subject;
    public final int index;
    public final Runnable next;

    public BoundAction(ProxyService service, int mode, Runnable next) {
        this.kind = 0;
        this.target = service;
        this.subject = null;
        this.index = mode;
        this.next = next;
    }

    public BoundAction(QuickConnectManager manager, QuickConnectSession session, int index, int kind) {
        this.kind = kind;
        this.target = manager;
        this.subject = session;
        this.index = index;
        this.next = null;
    }

    @Override
    public void run() {
        if (((ProxyService) target).state == 1) {
            next.run();
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        new StartTask(target, subject, index, call, 0).run();
        result.success(Boolean.valueOf(((QuickConnectManager) target).isActive((QuickConnectSession) subject)));
    }
}
