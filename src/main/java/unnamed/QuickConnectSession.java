package unnamed;

import com.bramezo.android.ProxyService;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * One quick connect: the configuration it connects, the candidate outbounds in the order they are
 * tried, and the generation that makes an older session's calls stale.
 */
public final class QuickConnectSession {
    public final int generation;
    public String configName = "";
    public ProxyService service;
    public int mode;
    public final List<String> services = new ArrayList<>();
    public FlutterEngine flutterEngine;
    /** The candidate being connected, and the one that connected. */
    public String trying;
    public String connected;

    public QuickConnectSession(int generation) {
        this.generation = generation;
    }
}
