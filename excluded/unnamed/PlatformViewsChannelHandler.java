/*
 * Answers Flutter platform-view method-channel calls through a SessionListener reached from
 * host.listener, and ignores every call while that listener is null. Each method unpacks its
 * arguments from a Map, a List or a bare Integer. It then acts on the PlatformViewsState in
 * listener.state or on the listener itself, and replies through result. An IllegalStateException
 * thrown during the work becomes an error reply carrying the stack trace, and an unknown method
 * name gets notImplemented.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

public final class PlatformViewsChannelHandler implements MethodChannel.MethodCallHandler {
    public final CrashFileRef host;

    public PlatformViewsChannelHandler(CrashFileRef host) {
        this.host = host;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        SessionListener listener = (SessionListener) this.host.listener;
        // Returning here never calls result, so the Dart side gets no reply.
        if (listener == null) {
            return;
        }
        String method = call.method;
        Object args = call.arguments;
        switch (method) {
            case "create": {
                Map map = (Map) args;
                // params is optional. When present, its bytes are wrapped without copying and then
                // decoded by the registration's codec; otherwise the factory receives null.
                ByteBuffer params = map.containsKey("params") ? ByteBuffer.wrap((byte[]) map.get("params")) : null;
                try {
                    // Only IllegalStateException becomes an error reply; a missing or mistyped id,
                    // viewType or direction throws out of this method instead.
                    int id = (Integer) map.get("id");
                    String viewType = (String) map.get("viewType");
                    int direction = (Integer) map.get("direction");
                    PlatformViewsState state = (PlatformViewsState) listener.state;
                    // Finds the factory by viewType; an unregistered type ends as an error reply
                    // through the exception below.
                    ViewTypeRegistration reg = (ViewTypeRegistration) state.registry.factories.get(viewType);
                    if (reg == null) {
                        throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
                    }
                    Object createArgs = params != null ? reg.codec.decode(params) : null;
                    ky0 platformView = reg.create(state.context, createArgs);
                    View view = platformView.getView();
                    // A null view is rejected before anything is stored, so a failed create leaves
                    // no entry in views.
                    if (view == null) {
                        throw new IllegalStateException("PlatformView#getView() returned null, but an Android view reference was expected.");
                    }
                    view.setLayoutDirection(direction);
                    // The entry is stored under the id chosen on the Dart side, and setDirection
                    // and clearFocus later look it up by that id.
                    state.views.put(id, platformView);
                    result.success(null);
                } catch (IllegalStateException ex) {
                    result.error("error", Log.getStackTraceString(ex), null);
                }
                return;
            }
            case "dispose": {
                int id = (Integer) ((Map) args).get("id");
                try {
                    // Removal is left to listener.disposeView; only an IllegalStateException from
                    // it becomes an error reply.
                    listener.disposeView(id);
                    result.success(null);
                } catch (IllegalStateException ex) {
                    result.error("error", Log.getStackTraceString(ex), null);
                }
                return;
            }
            case "touch": {
                List list = (List) args;
                // The touch arguments are positional, sixteen list entries in a fixed order.
                // Entries 9 and 10 arrive as doubles and are narrowed to float, entry 15 is taken
                // as long from any Number, and entries 5 and 6 pass through untyped.
                TouchEvent touch = new TouchEvent(
                        (Integer) list.get(0),
                        (Number) list.get(1),
                        (Number) list.get(2),
                        (Integer) list.get(3),
                        (Integer) list.get(4),
                        list.get(5),
                        list.get(6),
                        (Integer) list.get(7),
                        (Integer) list.get(8),
                        ((Double) list.get(9)).floatValue(),
                        ((Double) list.get(10)).floatValue(),
                        (Integer) list.get(11),
                        (Integer) list.get(12),
                        (Integer) list.get(13),
                        (Integer) list.get(14),
                        ((Number) list.get(15)).longValue()
                );
                try {
                    listener.dispatchTouchEvent(touch);
                    result.success(null);
                } catch (IllegalStateException ex) {
                    result.error("error", Log.getStackTraceString(ex), null);
                }
                return;
            }
            case "setDirection": {
                Map map = (Map) args;
                int id = (Integer) map.get("id");
                int direction = (Integer) map.get("direction");
                try {
                    PlatformViewsState state = (PlatformViewsState) listener.state;
                    ky0 platformView = (ky0) state.views.get(id);
                    // An unknown id, or a view that returns null, is skipped and still answered
                    // with success.
                    if (platformView != null) {
                        View view = platformView.getView();
                        if (view != null) {
                            view.setLayoutDirection(direction);
                        }
                    }
                    result.success(null);
                } catch (IllegalStateException ex) {
                    result.error("error", Log.getStackTraceString(ex), null);
                }
                return;
            }
            case "clearFocus": {
                // clearFocus sends the bare view id rather than a map.
                int id = (Integer) args;
                try {
                    PlatformViewsState state = (PlatformViewsState) listener.state;
                    ky0 platformView = (ky0) state.views.get(id);
                    // Same lookup as setDirection: a missing view or a null getView is skipped,
                    // and success is still sent.
                    if (platformView != null) {
                        View view = platformView.getView();
                        if (view != null) {
                            view.clearFocus();
                        }
                    }
                    result.success(null);
                } catch (IllegalStateException ex) {
                    result.error("error", Log.getStackTraceString(ex), null);
                }
                return;
            }
            case "rejectGesture": {
                Map map = (Map) args;
                int id = (Integer) map.get("id");
                Number gestureId = (Number) map.get("gestureId");
                // gestureId is optional and defaults to 0 when absent; any Number is accepted, so
                // an Integer 7 becomes 7L.
                long rawGestureId = gestureId != null ? gestureId.longValue() : 0L;
                try {
                    listener.rejectGesture(id, rawGestureId);
                    result.success(null);
                } catch (IllegalStateException ex) {
                    result.error("error", Log.getStackTraceString(ex), null);
                }
                return;
            }
            case "isSurfaceControlEnabled": {
                // Answered outside any try block; reports false when the state holds no
                // FlutterJNI.
                FlutterJNI flutterJni = ((PlatformViewsState) listener.state).flutterJni;
                Boolean value = flutterJni != null ? flutterJni.IsSurfaceControlEnabled() : false;
                result.success(value);
                return;
            }
            default:
                result.notImplemented();
                return;
        }
    }
}
