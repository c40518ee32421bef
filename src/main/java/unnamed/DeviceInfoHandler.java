/*
 * Builds a fresh map on each getDeviceInfo call from Build constants, the global device-name
 * setting, the package manager's feature list and the activity manager's memory figures, then
 * returns it through result. Every other method name gets notImplemented. The three system
 * services come in through the constructor and are the handler's only state, so each call reads
 * current values.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Answers getDeviceInfo on dev.fluttercommunity.plus/device_info with the device's build fields,
 * its system features, its memory and its user-visible name.
 */
public final class DeviceInfoHandler implements MethodChannel.MethodCallHandler {
    public final PackageManager packageManager;
    public final ActivityManager activityManager;
    public final ContentResolver contentResolver;

    public DeviceInfoHandler(PackageManager packageManager, ActivityManager activityManager, ContentResolver contentResolver) {
        this.packageManager = packageManager;
        this.activityManager = activityManager;
        this.contentResolver = contentResolver;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"getDeviceInfo".equals(call.method)) {
            result.notImplemented();
            return;
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("board", Build.BOARD);
        info.put("bootloader", Build.BOOTLOADER);
        info.put("brand", Build.BRAND);
        info.put("device", Build.DEVICE);
        info.put("display", Build.DISPLAY);
        info.put("fingerprint", Build.FINGERPRINT);
        info.put("hardware", Build.HARDWARE);
        info.put("host", Build.HOST);
        info.put("id", Build.ID);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("product", Build.PRODUCT);
        // This setting may be unset, in which case "name" is put as null.
        info.put("name", Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME));
        // The ABI arrays are wrapped as lists before they go into the map.
        info.put("supported32BitAbis", Arrays.asList(Build.SUPPORTED_32_BIT_ABIS));
        info.put("supported64BitAbis", Arrays.asList(Build.SUPPORTED_64_BIT_ABIS));
        info.put("supportedAbis", Arrays.asList(Build.SUPPORTED_ABIS));
        info.put("tags", Build.TAGS);
        info.put("type", Build.TYPE);
        // A device counts as physical only if no emulator marker matches. For example, a
        // fingerprint starting with "generic/" or hardware "ranchu" gives false.
        info.put("isPhysicalDevice", !Build.FINGERPRINT.contains("generic") && !Build.FINGERPRINT.startsWith("unknown")
                && !Build.HARDWARE.contains("goldfish") && !Build.HARDWARE.contains("ranchu")
                && !"robolectric".equals(Build.FINGERPRINT));
        List<String> features = new ArrayList<>();
        FeatureInfo[] available = packageManager.getSystemAvailableFeatures();
        // Guards against a null array. Entries with a null name, such as the one that carries the
        // OpenGL ES version, are skipped.
        for (int i = 0; available != null && i < available.length; i++) {
            FeatureInfo feature = available[i];
            if (feature.name != null) {
                features.add(feature.name);
            }
        }
        info.put("systemFeatures", features);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills memory in place, so it has to run before totalMem and availMem are
        // read.
        activityManager.getMemoryInfo(memory);
        info.put("isLowRamDevice", activityManager.isLowRamDevice());
        // Bytes are turned into MiB by integer division, which drops the remainder. For example,
        // 3221225472 bytes gives 3072.
        info.put("physicalRamSize", memory.totalMem / 1048576L);
        info.put("availableRamSize", memory.availMem / 1048576L);
        // The version fields go into their own nested map under "version" rather than at the top
        // level.
        HashMap<String, Object> version = new HashMap<>();
        version.put("baseOS", Build.VERSION.BASE_OS);
        version.put("codename", Build.VERSION.CODENAME);
        version.put("incremental", Build.VERSION.INCREMENTAL);
        version.put("previewSdkInt", Build.VERSION.PREVIEW_SDK_INT);
        version.put("release", Build.VERSION.RELEASE);
        version.put("sdkInt", Build.VERSION.SDK_INT);
        version.put("securityPatch", Build.VERSION.SECURITY_PATCH);
        info.put("version", version);
        result.success(info);
    }
}
