/*
 * Walks the list front to back with a cursor that only moves forward, so each iterator serves one
 * pass. Calling next past the end throws the list's IndexOutOfBoundsException.
 */
package unnamed;

import io.nekohasekai.libbox.NetworkInterface;
import io.nekohasekai.libbox.NetworkInterfaceIterator;

import java.util.List;

/**
 * A list of network interfaces as the core's NetworkInterfaceIterator.
 */
public final class InterfaceListIterator implements NetworkInterfaceIterator {
    private final List<NetworkInterface> list;
    private int index;

    public InterfaceListIterator(List<NetworkInterface> list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public NetworkInterface next() {
        return list.get(index++);
    }
}
