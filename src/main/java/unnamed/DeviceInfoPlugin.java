/*
 * Exposes device information to Flutter over the "dev.fluttercommunity.plus/device_info" method
 * channel. onAttachedToEngine builds a DeviceInfoHandler from the package manager, activity
 * manager and content resolver, then installs it on a new channel. onDetachedFromEngine removes
 * the handler. methodChannel is set only in attach, so detaching before attaching throws.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

public final class DeviceInfoPlugin implements FlutterPlugin
{

    public DeviceInfoPlugin()
    {
    }

    @Override
    public final void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding)
    {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        // Calling getClass() here throws NullPointerException when the value is null, so it works
        // as a null check; the same pattern repeats below.
        messenger.getClass();
        Context context = binding.getApplicationContext();
        context.getClass();
        methodChannel = new MethodChannel(messenger, "dev.fluttercommunity.plus/device_info");
        PackageManager packageManager = context.getPackageManager();
        packageManager.getClass();
        // "activity" is the system service name for ActivityManager, which the cast below relies
        // on.
        Object activityService = context.getSystemService("activity");
        activityService.getClass();
        ActivityManager activityManager = (ActivityManager)activityService;
        ContentResolver contentResolver = context.getContentResolver();
        DeviceInfoHandler handler = new DeviceInfoHandler(packageManager, activityManager, Objects.requireNonNull(contentResolver));
        MethodChannel channel = methodChannel;
        // methodChannel was assigned just above, so this branch is not taken on this path.
        if (channel == null)
        {
            NullCheck.throwUninitialized("methodChannel");
            throw null;
        } else
        {
            channel.setMethodCallHandler(handler);
            return;
        }
    }

    @Override
    public final void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding)
    {
        MethodChannel channel = methodChannel;
        if (channel == null)
        {
            // Reached when detach runs without a prior attach; NullCheck reports the uninitialized
            // field.
            NullCheck.throwUninitialized("methodChannel");
            throw null;
        } else
        {
            // Passing null stops the channel from routing calls to the handler.
            channel.setMethodCallHandler(null);
            return;
        }
    }

    public MethodChannel methodChannel;
}
