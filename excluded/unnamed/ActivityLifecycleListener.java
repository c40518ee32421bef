/*
 * Callbacks a Flutter plugin receives as its activity binding is attached, detached, or dropped
 * and restored across configuration changes.
 */
package unnamed;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public interface ActivityLifecycleListener {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivity();

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);
}
