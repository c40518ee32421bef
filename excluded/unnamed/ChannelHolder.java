package unnamed;

/**
 * Holds one channel fixed at construction; the reference never changes afterward.
 */
public final class ChannelHolder {

    public final io.flutter.plugin.common.a channel;

    public ChannelHolder(io.flutter.plugin.common.a channel) {
        this.channel = channel;
    }
}
