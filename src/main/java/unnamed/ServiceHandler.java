/*
 * Receives command-client events and ignores all of them except status updates. Each update is
 * copied into the ProxyService held as delegate, and then a traffic-status refresh is triggered.
 */
package unnamed;

import com.bramezo.android.ProxyService;

import io.nekohasekai.libbox.CommandClientHandler;
import io.nekohasekai.libbox.ConnectionEvents;
import io.nekohasekai.libbox.LogIterator;
import io.nekohasekai.libbox.OutboundGroupIterator;
import io.nekohasekai.libbox.StatusMessage;
import io.nekohasekai.libbox.StringIterator;
public final class ServiceHandler implements CommandClientHandler {
    public final int kind;
    /**
     * Must be a ProxyService, because writeStatus casts it and would throw ClassCastException
     * otherwise.
     */
    public final Object delegate;
    /**
     * Each callback from here through writeLogs does nothing; only writeStatus has an effect.
     */
    @Override
    public final void clearLogs() {
    }

    @Override
    public final void connected() {
    }

    @Override
    public final void disconnected(String message) {
    }

    @Override
    public final void initializeClashMode(StringIterator modes, String currentMode) {
    }

    @Override
    public final void setDefaultLogLevel(int level) {
    }

    @Override
    public final void updateClashMode(String mode) {
    }

    @Override
    public final void writeConnectionEvents(ConnectionEvents events) {
    }

    @Override
    public final void writeGroups(OutboundGroupIterator outboundGroupIterator) {
    }

    @Override
    public final void writeLogs(LogIterator logIterator) {
    }

    /**
     * All four counters are written before updateTrafficStatus runs, so the refresh sees values
     * taken from the same status message.
     */
    @Override
    public final void writeStatus(StatusMessage statusMessage) {
        ((ProxyService) this.delegate).trafficAvailable = statusMessage.getTrafficAvailable();
        ((ProxyService) this.delegate).uplink = statusMessage.getUplink();
        ((ProxyService) this.delegate).downlink = statusMessage.getDownlink();
        ((ProxyService) this.delegate).connectionsIn = statusMessage.getConnectionsIn();
        ((ProxyService) this.delegate).updateTrafficStatus();
    }

    /**
     * kind is stored as given; delegate is cast only when a status arrives.
     */
    public ServiceHandler(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
}
