// Stand-in for the sing-box core library io.nekohasekai.libbox (an engine, not rebuilt): the core
// as the service drives it. startOrReloadService reads the config JSON: each tun inbound is opened
// through the platform's openTun, each outbound whose server is a host name is resolved through
// the platform's LocalDNSTransport, and what it does is written, one line each, to the file that
// log.output names. It carries no traffic, so its status reports no traffic.
package io.nekohasekai.libbox;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommandServer {
    public final CommandServerHandler handler;
    public final PlatformInterface platform;
    private final List<CommandClientHandler> clients = new ArrayList<>();
    private JSONObject config;
    private int tunFd = -1;
    private boolean paused;
    private int networkResets;
    private int transportResets;
    private int recoveries;
    /** The core follows the default interface (updateDefaultInterface) while a service runs. */
    private final InterfaceUpdateListener interfaceListener = (name, index, expensive, constrained) ->
            log("default interface " + (name.isEmpty() ? "none" : name + " (index " + index + ")"));

    public CommandServer(CommandServerHandler handler, PlatformInterface platform) {
        this.handler = handler;
        this.platform = platform;
    }

    public synchronized void start() {
    }

    /** Starts the service from the config, or restarts it with a new one. */
    public synchronized void startOrReloadService(String configJson) throws Exception {
        if (config != null) {
            closeService();
        }
        JSONObject parsed = new JSONObject(configJson);
        config = parsed;
        try {
            log("starting, core " + Libbox.version());
            JSONArray inbounds = parsed.optJSONArray("inbounds");
            for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
                JSONObject inbound = inbounds.getJSONObject(i);
                if ("tun".equals(inbound.optString("type"))) {
                    TunOptions options = new TunOptions(inbound);
                    tunFd = platform.openTun(options);
                    log("tun opened: fd " + tunFd + ", mtu " + options.getMTU());
                } else {
                    log("inbound " + inbound.optString("type") + " on " + inbound.optString("listen", "127.0.0.1") + ":" + inbound.optInt("listen_port"));
                }
            }
            JSONArray outbounds = parsed.optJSONArray("outbounds");
            for (int i = 0; outbounds != null && i < outbounds.length(); i++) {
                JSONObject outbound = outbounds.getJSONObject(i);
                String server = outbound.optString("server", "");
                log("outbound " + outbound.optString("tag") + ": " + outbound.optString("type") + " " + server + resolve(server));
            }
            platform.startDefaultInterfaceMonitor(interfaceListener);
            log("started");
        } catch (Exception e) {
            closeService();
            throw e;
        }
    }

    private String resolve(String server) throws Exception {
        if (server.isEmpty() || server.matches("[0-9.]+|.*:.*")) {
            return "";
        }
        LocalDNSTransport dns = platform.localDNSTransport();
        if (dns == null) {
            return "";
        }
        ExchangeContext context = new ExchangeContext();
        dns.lookup(context, "ip4", server);
        if (!context.await(5000)) {
            return " (lookup timed out)";
        }
        return context.addresses != null ? " -> " + context.addresses.replace('\n', ',') : " (lookup error " + context.error + ")";
    }

    /** Appends one line to the log.output file of the config, when it names one. */
    public synchronized void log(String line) {
        JSONObject log = config == null ? null : config.optJSONObject("log");
        String output = log == null ? "" : log.optString("output", "");
        if (output.isEmpty() || (log.optBoolean("disabled", false))) {
            return;
        }
        try (FileWriter writer = new FileWriter(output, true)) {
            writer.write(line + "\n");
        } catch (IOException ignored) {
        }
    }

    public synchronized void closeService() {
        if (tunFd >= 0) {
            // the platform owns the descriptor it handed over and closes it
            log("tun released: fd " + tunFd);
            tunFd = -1;
        }
        if (config != null) {
            try {
                platform.closeDefaultInterfaceMonitor(interfaceListener);
            } catch (Exception ignored) {
            }
            log("stopped");
        }
        config = null;
    }

    public synchronized void close() {
        closeService();
        for (CommandClientHandler client : clients) {
            client.disconnected("closed");
        }
        clients.clear();
    }

    public synchronized void pause() {
        paused = true;
        log("paused");
    }

    public synchronized void wake() {
        paused = false;
        log("woken");
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    /** Connects a command client; it gets the current status at once. */
    public synchronized void connect(CommandClientHandler client) {
        clients.add(client);
        client.connected();
        client.writeStatus(status());
    }

    public synchronized StatusMessage status() {
        return new StatusMessage(config != null, 0L, 0L, 0);
    }

    /** Sends the current status to every connected client. */
    public synchronized void reportStatus() {
        for (CommandClientHandler client : clients) {
            client.writeStatus(status());
        }
    }

    /** Returns how many stalled TCP connections were recovered; this core holds none. */
    public synchronized int recoverStalledTCPConnections() {
        if (config == null) {
            return 0;
        }
        recoveries++;
        log("recover stalled tcp connections");
        return 0;
    }

    public synchronized void resetNetwork() {
        networkResets++;
        log("reset network");
    }

    /** Resets the transport of the outbound with this tag; false when the config has none. */
    public synchronized boolean resetOutboundTransport(String tag) {
        if (indexOfOutbound(tag) < 0) {
            return false;
        }
        transportResets++;
        log("reset outbound transport " + tag);
        return true;
    }

    /**
     * Selects the outbound with this tag and logs it; false when the config has none. The core
     * carries no traffic, so the selection is its log line.
     */
    public synchronized boolean selectOutbound(String tag) {
        if (indexOfOutbound(tag) < 0) {
            return false;
        }
        log("selected outbound " + tag);
        return true;
    }

    /** The index of the running config's outbound with this tag, or -1. */
    private int indexOfOutbound(String tag) {
        JSONArray outbounds = config == null ? null : config.optJSONArray("outbounds");
        for (int i = 0; outbounds != null && i < outbounds.length(); i++) {
            JSONObject outbound = outbounds.optJSONObject(i);
            if (outbound != null && tag != null && tag.equals(outbound.optString("tag"))) {
                return i;
            }
        }
        return -1;
    }

    /** Replaces the outbound with the same tag in the running config; false when there is none. */
    public synchronized boolean replaceOutbound(JSONObject outbound) {
        int index = indexOfOutbound(outbound.optString("tag"));
        if (index < 0) {
            return false;
        }
        try {
            config.getJSONArray("outbounds").put(index, outbound);
        } catch (Exception e) {
            return false;
        }
        log("outbound " + outbound.optString("tag") + " replaced: " + outbound.optString("server"));
        return true;
    }

    public synchronized String readTCPRecoveryHealth() {
        try {
            return new JSONObject().put("running", config != null).put("recoveries", recoveries)
                    .put("network_resets", networkResets).put("transport_resets", transportResets).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /** The config the service runs with, or null. */
    public synchronized JSONObject config() {
        return config;
    }
}
