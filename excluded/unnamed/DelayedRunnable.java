/*
 * Runs one of five jobs chosen by kind, casting target to the type that job needs, and overrides
 * v12's a() with the host passed to the superclass. Kinds 0 to 3 call w(), refresh a client's
 * timing state, schedule an sGTM client upload or start an upload service. Any other kind looks
 * for the next pending sGTM batch and tells its app by broadcast.
 */
package unnamed;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.util.List;

public final class DelayedRunnable extends v12 {
  public final int kind;
  public final Object target;

    public DelayedRunnable(Object target, n92 host, int kind) {
    super(host);
        this.kind = kind;
    this.target = target;
  }

    @Override
  public final void a() {
        // Kind must match the type stored in target; a mismatch fails with ClassCastException at
        // the cast.
        switch (this.kind) {
      case 0:
                ((xh1) this.target).w();
                return;
      case 1: {
                g62 client = (g62) this.target;
                client.Q();
        n82 host = (n82) client.p;
        host.z.getClass();
        // Both timestamps come from elapsedRealtime, the boot-relative monotonic clock, so
        // wall-clock changes don't shift them.
        client.c0(SystemClock.elapsedRealtime(), false, false);
                x32 monitor = host.C;
                n82.j(monitor);
        host.z.getClass();
                monitor.e0(SystemClock.elapsedRealtime());
                return;
      }
      case 2:
                rx1 sgtmClient = (d72) this.target;
                sgtmClient.b().C.b("[sgtm] Starting client upload from DelayedRunnable");
                fb2 scheduler = ((n82) sgtmClient.p).B;
                n82.l(scheduler);
                // The upload itself runs later on the scheduler, through a u2 task built around
                // this runnable.
                scheduler.i0(new u2(this, 12));
                return;
            case 3:
                i72 uploadService = (i72) this.target;
                uploadService.g0();
                uploadService.b().C.b("Starting upload from DelayedRunnable");
                uploadService.q.r();
                return;
      default:
                ud2 service = (ud2) this.target;
                service.e().Q();
        t52 store = service.r;
        ud2.V(store);
        List batches = store.l0(null, zc2.a(g72.SGTM_CLIENT), 1);
                if (!batches.isEmpty()) {
                    // Only the first returned batch is used to pick the app to notify.
                    String appPackage = ((yd2) batches.get(0)).b;
                    service.b().C.c(appPackage, "[sgtm] Processing next sGTM batch for app");
                    service.d().getClass();
                    // Records the dispatch time on the same boot-relative clock.
                    service.Y = SystemClock.elapsedRealtime();
                    Intent intent = new Intent();
                    intent.setAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
                    // setPackage limits delivery of the broadcast to the batch's own app.
                    intent.setPackage(appPackage);
                    Context context = service.B.p;
                    // From API 34 the broadcast is sent through mr1 with options built from
                    // BroadcastOptions.makeBasic; older releases use plain sendBroadcast.
                    if (Build.VERSION.SDK_INT < 34) {
                        context.sendBroadcast(intent);
                    } else {
                        mr1.f(context, intent, mr1.c(BroadcastOptions.makeBasic()).toBundle());
                    }
                }
                // G() runs whether or not a batch was found, so an empty store still reaches it.
                service.G();
                return;
        }
  }
}
