/*
 * Connects a VPN proxy core's platform callbacks to the Android system. It opens the TUN device,
 * protects sockets from the tunnel, and looks up who owns a connection. It also tracks and reports
 * the default network interface, lists usable interfaces, and exports the system CA certificates.
 * Default-interface reporting goes from a registered network callback through
 * scheduleInterfaceEmit, which throttles the reports, to emitDefaultInterface, which drops
 * duplicates. The monitor fields are shared and changed under the lock. close() sets released, so
 * a later startDefaultInterfaceMonitor fails.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.system.OsConstants;
import android.util.Base64;
import android.util.LruCache;

import com.bramezo.android.ProxyService;

import io.nekohasekai.libbox.InterfaceUpdateListener;
import io.nekohasekai.libbox.LocalDNSTransport;
import io.nekohasekai.libbox.NeighborUpdateListener;
import io.nekohasekai.libbox.NetworkInterfaceIterator;
import io.nekohasekai.libbox.Notification;
import io.nekohasekai.libbox.PlatformInterface;
import io.nekohasekai.libbox.RoutePrefix;
import io.nekohasekai.libbox.RoutePrefixIterator;
import io.nekohasekai.libbox.StringIterator;
import io.nekohasekai.libbox.TunOptions;
import io.nekohasekai.libbox.WIFIState;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One instance serves one ProxyService; call close() when done so both system network callbacks
 * are unregistered.
 */
public final class AndroidPlatformInterface implements PlatformInterface {

    // 代理服务上下文
    public final ProxyService service;

    // 本地 DNS 传输
    public final AndroidLocalDnsTransport localDnsTransport;
    /**
     * Null when the system service is unavailable; in that case the constructor registers no
     * callback and startDefaultInterfaceMonitor reports a state error instead of registering.
     */
    public final ConnectivityManager connectivityManager;

    /**
     * Counters bumped by autoDetectInterfaceControl: one success per protected fd and one failure
     * per rejected attempt, so a single fd can add up to three failures.
     */
    public final AtomicLong protectSuccessCount = new AtomicLong();
    public final AtomicLong protectFailureCount = new AtomicLong();
    /**
     * Counts every call that reaches listener.updateDefaultInterface, including the calls that
     * report no network.
     */
    public final AtomicLong emitCount = new AtomicLong();

    /**
     * The callback currently registered for default-network changes; replaced or unregistered only
     * through clearMonitorState while the lock is held.
     */
    public DefaultNetworkCallback defaultNetworkCallback;
    /**
     * emitDefaultInterface and scheduleInterfaceEmit compare the listener they were given against
     * this field and return early on a mismatch, so updates from a replaced or closed monitor are
     * dropped.
     */
    public volatile InterfaceUpdateListener defaultInterfaceListener;
    /**
     * Guards the monitor state (listener, callbacks, pending task, released). emitDefaultInterface
     * itself runs outside it.
     */
    public final Object lock = new Object();

    /**
     * Networks keyed by handle. In this file they are only read, by findUsableNetwork and
     * getInterfaces, and cleared, by close().
     */
    public final ConcurrentHashMap<Network, NetworkCapabilities> networks = new ConcurrentHashMap<>();


    /**
     * Package lists per UID, capped at 256 entries; only UIDs that resolved to at least one
     * package are stored.
     */
    public final LruCache<Integer, List<String>> ownerUidCache = new LruCache<>(256);

    /**
     * Name, index and time of the last real report, used by emitDefaultInterface to drop repeats
     * inside 1000 ms; reset by clearMonitorState.
     */
    public volatile String lastInterfaceName = "";
    public volatile int lastInterfaceIndex = -1;
    public volatile long lastEmitTime = 0;

    /**
     * Start of the current 2500 ms throttle window; 0 makes the next scheduleInterfaceEmit report
     * at once.
     */
    public volatile long lastCallbackTime = 0;
    /**
     * At most one delayed report is pending: each new schedule removes the previous task from
     * mainHandler before posting.
     */
    public volatile DelayedEmitTask pendingEmitTask;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set once by close(); startDefaultInterfaceMonitor throws IllegalStateException after it is
     * set.
     */
    public volatile boolean released;

    /**
     * Remains null if the manager is missing or registration threw in the constructor; close()
     * then has nothing to unregister.
     */
    public AllNetworksCallback allNetworksCallback;

    public AndroidPlatformInterface(ProxyService service) {
        this.service = service;
        this.localDnsTransport = new AndroidLocalDnsTransport(service);
        this.connectivityManager = service.getSystemService(ConnectivityManager.class);
        // Without a manager no tracker is registered, so the networks map stays empty.
        if (this.connectivityManager != null) {
            AllNetworksCallback callback = new AllNetworksCallback(this, 1);
            try {
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                        .build();
                Handler handler = new Handler(Looper.getMainLooper());
                // The overload that takes a Handler needs API 26; older versions deliver callbacks
                // on the framework's default thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    connectivityManager.registerNetworkCallback(request, callback, handler);
                } else {
                    connectivityManager.registerNetworkCallback(request, callback);
                }
                this.allNetworksCallback = callback;
            } catch (Exception e) {
                logChunked(MessageText.appendMessage(e, new StringBuilder("registerAllNetworksTracker failed: ")));
            }
        }
    }

    @Override
    public boolean underNetworkExtension() {
        return false;
    }

    @Override
    public boolean includeAllNetworks() {
        return false;
    }

    @Override
    public void clearDNSCache() {
    }

    @Override
    public void closeDefaultInterfaceMonitor(InterfaceUpdateListener listener) {
        // The listener argument is ignored; whatever monitor is current gets cleared.
        synchronized (lock) {
            clearMonitorState();
        }
    }


    // 注销 DefaultNetworkCallback，取消待执行的下发任务，并重置网络状态
    public void clearMonitorState() {
        // Cleared first so that any emit already running with the old listener sees the mismatch
        // and returns.
        defaultInterfaceListener = null;

        if (pendingEmitTask != null) {
            mainHandler.removeCallbacks(pendingEmitTask);
            pendingEmitTask = null;
        }

        DefaultNetworkCallback current = defaultNetworkCallback;
        defaultNetworkCallback = null;

        ConnectivityManager manager = connectivityManager;
        if (current != null) {
            // Unregister failures are swallowed, so clearing can always finish resetting the
            // fields below.
            if (manager != null) {
                try {
                    manager.unregisterNetworkCallback(current);
                } catch (Exception ignored) {
                }
            }
        }
        // Zeroing the window means the first emit after a restart is sent immediately rather than
        // delayed.
        lastCallbackTime = 0;
        lastEmitTime = 0;
        lastInterfaceName = "";
        lastInterfaceIndex = -1;
    }

    @Override
    public void closeNeighborMonitor(NeighborUpdateListener listener) {
    }

    // 使用 NetworkInterface.getByName 解析接口索引，最多重试 10 次
    public static int resolveInterfaceIndex(String interfaceName) {
        if (interfaceName.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < 10; i++) {
            try {
                NetworkInterface iface = NetworkInterface.getByName(interfaceName);
                if (iface != null) {
                    return iface.getIndex();
                }
            } catch (SocketException e) {
                logChunked("resolveInterfaceIndex attempt " + (i + 1) + " failed for " + interfaceName + ": " + e.getMessage());
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        logChunked("resolveInterfaceIndex exhausted retries for " + interfaceName);
        return 0;
    }

    /**
     * 判断指定网络是否满足核心连通性要求：具备 INTERNET、NOT_VPN 能力，且不是 VPN 传输。
     * @return true 表示该网络可用
     */
    public boolean isUsableNetwork(Network network) {
        ConnectivityManager manager = connectivityManager;
        if (manager != null) {
            if (network != null) {
                NetworkCapabilities caps = manager.getNetworkCapabilities(network);
                if (caps == null) {
                    return false;
                }
                if (!caps.hasCapability(12)) {
                    return false;
                }
                if (!caps.hasCapability(15)) {
                    return false;
                }
                return !caps.hasTransport(4);
            }
            return false;
        }
        return false;
    }

    // 获取可用网络（依次尝试：指定网络 → 系统活跃网络 → 网络列表中的第一个可用网络），找不到返回 null
    public Network findUsableNetwork(Network network) {
        ConnectivityManager manager = connectivityManager;
        if (manager != null) {
            if (isUsableNetwork(network)) {
                return network;
            }
            Network active = manager.getActiveNetwork();
            if (isUsableNetwork(active)) {
                return active;
            }
            for (Network candidate : networks.keySet()) {
                if (isUsableNetwork(candidate)) {
                    return candidate;
                }
            }
            return null;
        }
        return null;
    }

    // 以 2500ms 为间隔节流默认网络接口更新，间隔内的更新延迟执行
    public void scheduleInterfaceEmit(InterfaceUpdateListener listener, Network network) {
        boolean emitNow;
        long now;
        synchronized (lock) {
            if (listener != defaultInterfaceListener) {
                return;
            }
            now = System.currentTimeMillis();
            // Any earlier pending task is cancelled on both paths, so an immediate emit is never
            // followed by a stale delayed one.
            if (pendingEmitTask != null) {
                mainHandler.removeCallbacks(pendingEmitTask);
                pendingEmitTask = null;
            }
            long elapsed = now - lastCallbackTime;
            if (elapsed >= 2500) {
                lastCallbackTime = now;
                emitNow = true;
            } else {
                pendingEmitTask = new DelayedEmitTask(7, this, listener, false);
                long delay = 2500 - elapsed;
                if (delay < 0)
                    delay = 0;
                mainHandler.postDelayed(pendingEmitTask, delay);
                emitNow = false;
            }
        }
        // The emit happens outside the lock because resolveInterfaceIndex can sleep for up to
        // about a second.
        if (emitNow) {
            emitDefaultInterface(listener, network);
        }
    }

    // 将当前默认网络接口信息组装后下发给 Go 侧
    public void emitDefaultInterface(InterfaceUpdateListener listener, Network network) {
        if (listener != defaultInterfaceListener) {
            return;
        }
        // The passed network may be stale or unusable, so it is re-validated and may be swapped
        // for the active or a tracked network.
        Network actualNetwork = findUsableNetwork(network);
        String interfaceName = "";
        int interfaceIndex = -1;
        boolean expensive = false;
        boolean constrained = false;
        if (connectivityManager != null && actualNetwork != null) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(actualNetwork);
            LinkProperties linkProperties = connectivityManager.getLinkProperties(actualNetwork);
            if (capabilities != null && linkProperties != null) {
                String safeInterfaceName = linkProperties.getInterfaceName();
                interfaceName = safeInterfaceName == null ? "" : safeInterfaceName;
                // The index can be 0 when lookup fails, which differs from the -1 used when there
                // is no network at all.
                interfaceIndex = resolveInterfaceIndex(interfaceName);
                long now = System.currentTimeMillis();
                // Repeat suppression: wlan0/index 30 reported at t=0 is skipped at t=600 but sent
                // again at t=1200; a new name or index is always sent.
                if (interfaceName.equals(lastInterfaceName) && interfaceIndex == lastInterfaceIndex && now - lastEmitTime < 1000) {
                    return;
                }
                lastInterfaceName = interfaceName;
                lastInterfaceIndex = interfaceIndex;
                lastEmitTime = now;
                // Metered means the capability NOT_METERED is absent; constrained means
                // NOT_CONGESTED is absent.
                expensive = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
                constrained = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED);

                service.trace("interface_emit_" + interfaceName + "_" + interfaceIndex);
                logChunked("default network -> " + interfaceName + " index=" + interfaceIndex);
                emitCount.incrementAndGet();
                listener.updateDefaultInterface(interfaceName, interfaceIndex, expensive, constrained);
                return;
            } else {
                service.trace("interface_emit_missing_properties");
            }
        } else {
            service.trace("interface_emit_missing_network");
        }
        emitCount.incrementAndGet();
        listener.updateDefaultInterface(interfaceName, interfaceIndex, expensive, constrained);
    }

    @Override
    public void startDefaultInterfaceMonitor(InterfaceUpdateListener listener) {
        if (listener == null) {
            // Both precondition checks return after reporting, so nothing is registered on a null
            // listener or a missing manager.
            Checks.argumentError("Interface listener is required");
            return;
        }
        ConnectivityManager manager = connectivityManager;
        if (manager == null) {
            Checks.stateError("ConnectivityManager is unavailable");
            return;
        }
        synchronized (lock) {
            if (released) {
                throw new IllegalStateException("Platform has been released");
            }
            // Clears the previous callback and pending task before installing the new listener so
            // two callbacks are never registered at once.
            clearMonitorState();
            defaultInterfaceListener = listener;
            DefaultNetworkCallback callback = new DefaultNetworkCallback(this, listener);
            defaultNetworkCallback = callback;
            try {
                Handler handler = new Handler(Looper.getMainLooper());
                // API 31+ follows the best matching network, API 28–30 files a network request,
                // and older versions follow the system default; each path delivers on the main
                // looper where supported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    NetworkRequest request = new NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                            .build();
                    manager.registerBestMatchingNetworkCallback(request, callback, handler);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    NetworkRequest request = new NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                            .build();
                    manager.requestNetwork(request, callback, handler);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    manager.registerDefaultNetworkCallback(callback, handler);
                } else {
                    manager.registerDefaultNetworkCallback(callback);
                }
            } catch (Exception e) {
                // On a registration failure the half-set state is torn down before rethrowing, so
                // the listener is not left installed without a callback.
                clearMonitorState();
                throw e;
            }
        }
        try {
            scheduleInterfaceEmit(listener, manager.getActiveNetwork());
        } catch (Exception e) {
            synchronized (lock) {
                // Clears only if no later start replaced this listener in the meantime.
                if (defaultInterfaceListener == listener) {
                    clearMonitorState();
                }
            }
            throw e;
        }
    }

    @Override
    public void startNeighborMonitor(NeighborUpdateListener listener) {
    }

    @Override
    public void registerMyInterface(String name) {
    }

    // 通过 VpnService.protect 将 socket 排除在 VPN 隧道之外，最多尝试 3 次
    @Override
    public void autoDetectInterfaceControl(int fd) throws InterruptedException {
        for (int i = 1; i <= 3; i++) {
            if (service.protect(fd)) {
                protectSuccessCount.incrementAndGet();
                return;
            }
            protectFailureCount.incrementAndGet();
            logChunked("protect fd=" + fd + " failed, attempt " + i + "/3");
            if (i < 3) {
                Thread.sleep(50);
            }
        }
        Checks.stateError("VpnService.protect(" + fd + ") returned false after 3 attempts");
    }

    // 构建 VPN 隧道接口并返回其文件描述符
    @Override
    public int openTun(TunOptions options) throws Exception {
        VpnService.Builder builder = service.new Builder();
        builder.setSession("ExampleVPN");
        builder.setMtu(options.getMTU());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setMetered(false);
        }
        // Lets apps bypass the tunnel, which is how sockets protected by
        // autoDetectInterfaceControl leave through the real network.
        builder.allowBypass();

        RoutePrefixIterator prefix4 = options.getInet4Address();
        while (prefix4.hasNext()) {
            RoutePrefix p = prefix4.next();
            builder.addAddress(p.address(), p.prefix());
        }
        RoutePrefixIterator prefix6 = options.getInet6Address();
        while (prefix6.hasNext()) {
            RoutePrefix p = prefix6.next();
            builder.addAddress(p.address(), p.prefix());
        }

        // 添加路由规则
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 使用 IpPrefix 形式的 addRoute / excludeRoute
            //  IPv4 精确 CIDR route（优先）
            int v4RoutesAdded = 0;
            RoutePrefixIterator route4Addr = options.getInet4RouteAddress();
            while (route4Addr.hasNext()) {
                RoutePrefix p = route4Addr.next();
                ApiCompat.prepare();
                java.net.InetAddress addr = java.net.InetAddress.getByName(p.address());
                builder.addRoute(RouteUtil.toIpPrefix(addr, p.prefix()));
                v4RoutesAdded++;
            }
            // 没有 CIDR 路由时回退到 route range
            if (v4RoutesAdded == 0) {
                RoutePrefixIterator route4Range = options.getInet4RouteRange();
                while (route4Range.hasNext()) {
                    RoutePrefix r = route4Range.next();
                    ApiCompat.prepare();
                    java.net.InetAddress addr = java.net.InetAddress.getByName(r.address());
                    builder.addRoute(RouteUtil.toIpPrefix(addr, r.prefix()));
                    v4RoutesAdded++;
                }
                logChunked("inet4RouteAddress empty, fallback to inet4RouteRange count=" + v4RoutesAdded);
            }

            //  IPv6 route（CIDR 优先，range fallback）
            int v6RoutesAdded = 0;
            RoutePrefixIterator route6Addr = options.getInet6RouteAddress();
            while (route6Addr.hasNext()) {
                RoutePrefix p = route6Addr.next();
                ApiCompat.prepare();
                java.net.InetAddress addr = java.net.InetAddress.getByName(p.address());
                builder.addRoute(RouteUtil.toIpPrefix(addr, p.prefix()));
                v6RoutesAdded++;
            }
            if (v6RoutesAdded == 0) {
                RoutePrefixIterator route6Range = options.getInet6RouteRange();
                while (route6Range.hasNext()) {
                    RoutePrefix r = route6Range.next();
                    ApiCompat.prepare();
                    java.net.InetAddress addr = java.net.InetAddress.getByName(r.address());
                    builder.addRoute(RouteUtil.toIpPrefix(addr, r.prefix()));
                    v6RoutesAdded++;
                }
                logChunked("inet6RouteAddress empty, fallback to inet6RouteRange count=" + v6RoutesAdded);
            }

            //  IPv4 排除路由
            RoutePrefixIterator excludeRoute4 = options.getInet4RouteExcludeAddress();
            while (excludeRoute4.hasNext()) {
                RoutePrefix e = excludeRoute4.next();
                ApiCompat.prepare();
                java.net.InetAddress addr = java.net.InetAddress.getByName(e.address());
                builder.excludeRoute(RouteUtil.toIpPrefix(addr, e.prefix()));
            }

            //  IPv6 排除路由
            RoutePrefixIterator excludeRoute6 = options.getInet6RouteExcludeAddress();
            while (excludeRoute6.hasNext()) {
                RoutePrefix e6 = excludeRoute6.next();
                ApiCompat.prepare();
                java.net.InetAddress addr = java.net.InetAddress.getByName(e6.address());
                builder.excludeRoute(RouteUtil.toIpPrefix(addr, e6.prefix()));
            }
        } else {
            // Android 13 以下只用 range 路由
            RoutePrefixIterator route4Range = options.getInet4RouteRange();
            while (route4Range.hasNext()) {
                RoutePrefix o = route4Range.next();
                builder.addRoute(o.address(), o.prefix());
            }
            RoutePrefixIterator route6Range = options.getInet6RouteRange();
            while (route6Range.hasNext()) {
                RoutePrefix p = route6Range.next();
                builder.addRoute(p.address(), p.prefix());
            }
        }

        // DNS 服务器地址
        try {
            String dnsServer = options.getDNSServerAddress().getValue();
            builder.addDnsServer(dnsServer);
        } catch (Exception e) {
            builder.addDnsServer("8.8.8.8");
        }

        // A non-empty include list switches to allow-list mode, and the exclude list is then
        // ignored entirely. VpnService.Builder does not accept allowed and disallowed apps on the
        // same builder, hence the strict either-or.
        StringIterator includePackage = options.getIncludePackage();
        if (includePackage.hasNext()) {
            try {
                // In allow-list mode the app's own package is added too, so its traffic is also
                // routed into the tunnel.
                builder.addAllowedApplication(service.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
            }
            while (includePackage.hasNext()) {
                String packageName = includePackage.next();
                try {
                    builder.addAllowedApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    logChunked("include package not found: " + packageName);
                }
            }
        } else {
            StringIterator exclude = options.getExcludePackage();
            while (exclude.hasNext()) {
                String packageName = exclude.next();
                // 自身包名在循环结束后单独排除
                if (packageName.equals(service.getPackageName())) {
                    continue;
                }
                try {
                    builder.addDisallowedApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    logChunked("exclude package not found: " + packageName);
                }
            }
            // 始终排除自身包名
            try {
                builder.addDisallowedApplication(service.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A failed proxy setup does not stop the tunnel from opening.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (options.isHTTPProxyEnabled()) {
                try {
                    String server = options.getHTTPProxyServer();
                    int port = options.getHTTPProxyServerPort();
                    builder.setHttpProxy(ProxyInfo.buildDirectProxy(server, port));
                    logChunked("setHttpProxy: " + server + ":" + port);
                } catch (Exception e) {
                    logChunked(MessageText.appendMessage(e, new StringBuilder("setHttpProxy failed: ")));
                }
            }
        }
        // Escalation: up to three attempts on exceptions inside establishTun, a 500 ms wait and
        // another call on null, then a permission check, a service reset and an 800 ms wait before
        // the last call. An exception from any establishTun call leaves openTun at once.
        ParcelFileDescriptor pfd = establishTun(builder);
        
        if (pfd == null) {
            // establish() 返回 null：等待后重试一次
            try { Thread.sleep(500); } catch (InterruptedException ignored) {}
            pfd = establishTun(builder);
        }
        
        if (pfd == null) {
            String selfPackage = service.getPackageName();
            // VPN 权限未授权 
            if (VpnService.prepare(service) != null) {
                throw new Exception(selfPackage + " was not granted VPN permission, need re-authorize");
            }
            // 权限正常但 establish() 返回 null：重置服务，等待后再重试
            service.resetVpn();
            try { Thread.sleep(800); } catch (InterruptedException ignored) {}
            pfd = establishTun(builder);
            if (pfd == null) {
                // 所有重试耗尽
                throw new Exception(selfPackage +
                        " VPN establish failed (permission ok but TUN refused). " +
                        "Try: Settings > VPN > remove old profiles, then reconnect.");
            }
        }

        //  关闭上一次创建的 TUN，防止 fd 泄漏
        ParcelFileDescriptor old = service.tunDescriptor;
        if (old != null && old != pfd) {
            try {
                old.close();
            } catch (IOException ignored) {
            }
        }
        service.tunDescriptor = pfd;
        return pfd.getFd();
    }

    /**
     * Only thrown RuntimeExceptions are retried, with waits of 500 and then 1000 ms. A null result
     * is returned as-is without retrying, and after three throws the last exception is rethrown.
     */
    public static ParcelFileDescriptor establishTun(VpnService.Builder builder) {
        RuntimeException lastEx = null;
        // establish() 抛出异常时最多尝试 3 次，每次间隔递增
        for (int attempt = 1; attempt <= 3; attempt++) {
            try {
                return builder.establish();
            } catch (RuntimeException e) {
                lastEx = e;
                logChunked("openTun: establish() threw (attempt " + attempt + "/3): " + e);
                if (attempt < 3) {
                    try { Thread.sleep(attempt * 500L); } catch (InterruptedException ignored) {}
                }
            }
        }
        throw lastEx;
    }

    @Override
    public void sendNotification(Notification notification) {
    }

    /**
     * Order under the lock: released is set first, so a concurrent start blocked on the lock sees
     * it and throws. The monitor is cleared, then the all-networks tracker is unregistered and its
     * map emptied.
     */
    public void close() {
        synchronized (lock) {
            released = true;
            clearMonitorState();
            ConnectivityManager manager = connectivityManager;
            if (manager != null) {
                AllNetworksCallback callback = allNetworksCallback;
                if (callback != null) {
                    try {
                        manager.unregisterNetworkCallback(callback);
                    } catch (Exception ignored) {
                    }
                    allNetworksCallback = null;
                }
            }
            networks.clear();
        }
    }

    @Override
    public boolean usePlatformAutoDetectInterfaceControl() {
        return true;
    }

    @Override
    public boolean useProcFS() {
        // True below API 29, the same versions on which findConnectionOwner gives up and returns
        // null.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }


    // 通过 API 29+ ConnectivityManager.getConnectionOwnerUid() 进程归属查询
    // 将 Android UID 通过 PackageManager 映射为应用包名列表（一个 UID 下可能有多个包）
    @Override
    public io.nekohasekai.libbox.ConnectionOwner findConnectionOwner(
            int ipProtocol,
            String sourceAddress,
            int sourcePort,
            String destinationAddress,
            int destinationPort) throws Exception {
        // Below API 29 the lookup is reported and null is returned instead of throwing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ErrorReporter.report("findConnectionOwner requires API 29+, current=" + Build.VERSION.SDK_INT);
            return null;
        }
        InetSocketAddress source = new InetSocketAddress(sourceAddress, sourcePort);
        InetSocketAddress destination = new InetSocketAddress(destinationAddress, destinationPort);
        int uid = connectivityManager.getConnectionOwnerUid(ipProtocol, source, destination);
        // A negative UID is treated as not found and thrown, rather than returned as an owner.
        if (uid < 0) {
            throw new Exception("android: connection owner not found for " + sourceAddress + ":" + sourcePort + " -> " + destinationAddress + ":" + destinationPort);
        }
        List<String> packages = ownerUidCache.get(uid);
        // UIDs with no packages are not cached, so they are looked up again on each call; the
        // owner then carries the UID without package names.
        if (packages == null) {
            String[] pkgNames = service.getPackageManager().getPackagesForUid(uid);
            if (pkgNames != null && pkgNames.length > 0) {
                packages = new ArrayList<>();
                for (String pkg : pkgNames) {
                    packages.add(pkg);
                }
                ownerUidCache.put(uid, packages);
            }
        }
        io.nekohasekai.libbox.ConnectionOwner owner = new io.nekohasekai.libbox.ConnectionOwner();
        owner.setUserId(uid);
        if (packages != null && !packages.isEmpty()) {
            owner.setAndroidPackageNames(new StringListWrapper(packages));
        }
        return owner;
    }

    @Override
    public LocalDNSTransport localDNSTransport() {
        return localDnsTransport;
    }

    @Override
    public WIFIState readWIFIState() {
        return null;
    }

    @Override
    public StringIterator systemCertificates() {
        // Any failure while loading returns null rather than a partial list. Each certificate
        // becomes a PEM block with the Base64 body on a single line because NO_WRAP is used.
        try {
            List<String> certs = new ArrayList<>();
            KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
            if (keyStore != null) {
                // AndroidCAStore must be loaded with null parameters before aliases can be read.
                keyStore.load(null, null);
                Enumeration<String> aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    String alias = aliases.nextElement();
                    Certificate cert = keyStore.getCertificate(alias);
                    if (cert == null) {
                        continue;
                    }
                    certs.add("-----BEGIN CERTIFICATE-----\n"
                            + Base64.encodeToString(cert.getEncoded(), Base64.NO_WRAP)
                            + "\n-----END CERTIFICATE-----");
                }
            }
            logChunked("systemCertificates: loaded " + certs.size() + " certs");
            return new StringListWrapper(certs);
        } catch (Exception e) {
            logChunked(MessageText.appendMessage(e, new StringBuilder("systemCertificates failed: ")));
            return null;
        }
    }

    @Override
    public NetworkInterfaceIterator getInterfaces() {
        List<io.nekohasekai.libbox.NetworkInterface> result = new ArrayList<>();
        ConnectivityManager manager = connectivityManager;
        if (manager == null) {
            return new InterfaceListIterator(result);
        }

        for (Network network : networks.keySet()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            LinkProperties linkProperties = manager.getLinkProperties(network);
            if (capabilities == null || linkProperties == null) {
                continue;
            }
            if (!capabilities.hasCapability(12)) {
                continue;
            }
            if (!capabilities.hasCapability(15)) {
                continue;
            }
            if (capabilities.hasTransport(4)) {
                continue;
            }
            String interfaceName = linkProperties.getInterfaceName();
            if (interfaceName == null || interfaceName.isEmpty()) {
                continue;
            }
            io.nekohasekai.libbox.NetworkInterface iface = new io.nekohasekai.libbox.NetworkInterface();
            iface.setIndex(resolveInterfaceIndex(interfaceName));
            iface.setMTU(linkProperties.getMtu());
            iface.setName(interfaceName);
            List<String> addresses = new ArrayList<>();
            for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
                // LinkAddress.toString gives the address with its prefix length, such as an
                // address followed by /24.
                addresses.add(linkAddress.toString());
            }
            iface.setAddresses(new StringListWrapper(addresses));
            int flags = 0;
            // Always true here, since networks lacking capability 12 were skipped above, so every
            // listed interface is marked up and running.
            if (capabilities.hasCapability(12)) {
                flags |= OsConstants.IFF_UP | OsConstants.IFF_RUNNING;
            }
            try {
                NetworkInterface javaInterface = NetworkInterface.getByName(interfaceName);
                if (javaInterface != null) {
                    if (javaInterface.isLoopback()) {
                        flags |= OsConstants.IFF_LOOPBACK;
                    }
                    if (javaInterface.isPointToPoint()) {
                        flags |= OsConstants.IFF_POINTOPOINT;
                    }
                    if (javaInterface.supportsMulticast()) {
                        flags |= OsConstants.IFF_MULTICAST;
                    }
                }
            } catch (SocketException ignored) {
            }
            iface.setFlags(flags);
            int type;
            // The first matching transport decides the type: 1 maps to 0, 0 to 1, and 3 to 2;
            // anything else becomes 3.
            if (capabilities.hasTransport(1)) {
                type = 0;
            } else if (capabilities.hasTransport(0)) {
                type = 1;
            } else if (capabilities.hasTransport(3)) {
                type = 2;
            } else {
                type = 3;
            }
            iface.setType(type);
            List<String> dnsServers = new ArrayList<>();
            for (InetAddress dnsServer : linkProperties.getDnsServers()) {
                dnsServers.add(dnsServer.getHostAddress());
            }
            iface.setDNSServer(new StringListWrapper(dnsServers));
            // Metered is set when capability 11 is absent.
            iface.setMetered(!capabilities.hasCapability(11));
            result.add(iface);
        }
        return new InterfaceListIterator(result);
    }

    // 按 1000 字符切分过长的日志消息
    private static void logChunked(String message) {
        // Messages shorter than 1000 characters return immediately.
        if (message.length() < 1000) {
            return;
        }
        int chunk = 0;
        // Slices by whole thousands with the end clamped to the length. A 2500-character message
        // yields [0,1000), [1000,2000) and [2000,2500); one of exactly 2000 characters also yields
        // an empty final slice [2000,2000).
        while (chunk <= message.length() / 1000) {
            int start = chunk * 1000;
            chunk++;
            int end = chunk * 1000;
            if (end > message.length()) {
                end = message.length();
            }
            message.substring(start, end);
        }
    }
}
