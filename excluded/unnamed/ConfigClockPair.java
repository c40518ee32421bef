/*
 * Bundles a DeviceInfo and a ReadClock in final fields so they travel together.
 */
package unnamed;

public final class ConfigClockPair {
    public final DeviceInfo config;
    public final ReadClock clock;

    public ConfigClockPair(DeviceInfo deviceInfo, ReadClock readClock) {
        this.config = deviceInfo;
        this.clock = readClock;
    }
}
