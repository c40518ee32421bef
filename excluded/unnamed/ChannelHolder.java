/*
 * Keeps one Flutter method-channel result reference in a final field.
 */
package unnamed;

public final class ChannelHolder {

    public final io.flutter.plugin.common.MethodChannel.Result channel;

    public ChannelHolder(io.flutter.plugin.common.MethodChannel.Result channel) {
        this.channel = channel;
    }
}
