package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaDrm;
import android.net.Uri;
import android.net.VpnService;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bramezo.android.MainActivity;
import com.bramezo.android.ProxyService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class implements several callback interfaces. The `kind` value chosen at construction
 * decides what `target` must be and which branch of `onMessage` and `onReply` runs, so a
 * mismatched kind/target pair fails with a ClassCastException at the first call.
 */
public final class ChannelHandler implements ListMapper, io.flutter.plugin.common.d, ValueHandler, RequestHandler {
    /**
     * Selects the behaviour of `onMessage` and `onReply`. Kinds without their own case fall to the
     * `default` branch of each switch, so an unlisted kind is never rejected.
     */
    public final int kind;
    /**
     * Its runtime type depends on `kind` and the method called. For example, it is a
     * `MethodResultCallback` for `sendReply`, a `TransformedListMultimap` for `mapItems`, and a
     * `ResultCallback` for most `onReply` kinds.
     */
    public final Object target;

    public ChannelHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object mapItems(Object context, Object items) {
        // `target` must be a TransformedListMultimap and `items` a List. Each element is converted
        // through its mapper together with `context`.
        TransformedListMultimap transformedListMultimap = (TransformedListMultimap) target;
        List objList = (List) items;
        SessionListener sessionListener = transformedListMultimap.mapper;
        DelegatingFunction fun = new DelegatingFunction(sessionListener, context);
        return ListUtils.transform(objList, fun);
    }

    /**
     * Requires a MethodResultCallback target. Used by the kind-3 handlers created in
     * `onMethodCall`.
     */
    public void sendReply(String str) {
        ((MethodResultCallback) target).reply(str);
    }

    @Override
    public void onMessage(Object data, ResultSink io) {
        switch (kind) {
            case 11: {
                WebViewClientCallbacks webViewClientCallbacks11 = (WebViewClientCallbacks) target;
                // Arguments are read outside the try block. A missing or null first element, or
                // one that is not a Long, throws out of `onMessage` instead of producing an error
                // reply.
                Object obj11 = ((List) data).get(0);
                obj11.getClass();
                long longValue11 = (Long) obj11;
                List list11;
                try {
                    ((InstanceManager) webViewClientCallbacks11.registrar.instanceManager).remove(longValue11, new ReplyCallback(webViewClientCallbacks11));
                    list11 = BaseMetadata.wrapResult(null);
                } catch (Throwable exception11) {
                    // An ApiError keeps its own code, message and details. Any other throwable is
                    // reported as its simple class name, its toString, and its cause plus stack
                    // trace.
                    if (exception11 instanceof ApiError) {
                        ApiError apiErrorVar = (ApiError) exception11;
                        list11 = CoroutineUtils.wrapError(new Object[]{apiErrorVar.code, apiErrorVar.message, apiErrorVar.details});
                    } else {
                        list11 = CoroutineUtils.wrapError(new String[]{exception11.getClass().getSimpleName(), exception11.toString(), ErrorReporter2.formatCause("Cause: ", exception11.getCause(), ", Stacktrace: ", Log.getStackTraceString(exception11))});
                    }
                }
                io.reply(list11);
                return;
            }
            case 16: {
                WebViewClientCallbacks webViewClientCallbacks16 = (WebViewClientCallbacks) target;
                final List list16 = (List) data;
                // Expects [instance id (Long), String]. Both are checked for null by `getClass()`
                // before the try block, so bad input throws rather than replying.
                Object obj16 = list16.get(0);
                obj16.getClass();
                long longValue16 = (Long) obj16;
                Object string16Obj = list16.get(1);
                string16Obj.getClass();
                String string16 = (String) string16Obj;
                List list16Result;
                try {
                    ((InstanceManager) webViewClientCallbacks16.registrar.instanceManager).remove(longValue16, new StringCallback(string16, webViewClientCallbacks16));
                    list16Result = BaseMetadata.wrapResult(null);
                } catch (Throwable caughtError16) {
                    if (caughtError16 instanceof ApiError) {
                        ApiError apiErrorVar = (ApiError) caughtError16;
                        list16Result = CoroutineUtils.wrapError(new Object[]{apiErrorVar.code, apiErrorVar.message, apiErrorVar.details});
                    } else {
                        list16Result = CoroutineUtils.wrapError(new String[]{caughtError16.getClass().getSimpleName(), caughtError16.toString(), ErrorReporter2.formatCause("Cause: ", caughtError16.getCause(), ", Stacktrace: ", Log.getStackTraceString(caughtError16))});
                    }
                }
                io.reply(list16Result);
                return;
            }
            default: {
                SslErrorApi sslErrorApi = (SslErrorApi) target;
                List args = (List) data;
                // Expects [SslError, SslErrorType]. Both must be non-null. The mapping below
                // relies on the enum's ordinal, so reordering SslErrorType silently changes which
                // native constant is tested.
                Object obj23 = args.get(0);
                obj23.getClass();
                SslError sslError = (SslError) obj23;
                Object obj2_2 = args.get(1);
                obj2_2.getClass();
                SslErrorType sslErrorType = (SslErrorType) obj2_2;
                List list3;
                try {
                    // Maps the error type's ordinal to the android.net.http.SslError constant.
                    int nativeError;
                    switch (sslErrorType.ordinal()) {
                        case 0:
                            nativeError = 4;
                            break;
                        case 1:
                            nativeError = 1;
                            break;
                        case 2:
                            nativeError = 2;
                            break;
                        case 3:
                            nativeError = 5;
                            break;
                        case 4:
                            nativeError = 0;
                            break;
                        case 5:
                            nativeError = 3;
                            break;
                        case 6:
                            // Ordinal 6 has no native counterpart. The exception is caught below
                            // and returned as an error reply rather than a boolean.
                            sslErrorApi.registrar.getClass();
                            throw new IllegalArgumentException(sslErrorType + " doesn't represent a native value.");
                        default:
                            // Ordinals past 6 are passed to `hasError` as -1 rather than rejected.
                            nativeError = -1;
                            break;
                    }
                    list3 = BaseMetadata.wrapResult(sslError.hasError(nativeError));
                } catch (Throwable t2) {
                    if (t2 instanceof ApiError) {
                        ApiError apiErrorVar = (ApiError) t2;
                        list3 = CoroutineUtils.wrapError(new Object[]{apiErrorVar.code, apiErrorVar.message, apiErrorVar.details});
                    } else {
                        String[] objArr = new String[3];
                        objArr[0] = t2.getClass().getSimpleName();
                        objArr[1] = t2.toString();
                        objArr[2] = ErrorReporter2.formatCause("Cause: ", t2.getCause(), ", Stacktrace: ", Log.getStackTraceString(t2));
                        list3 = CoroutineUtils.wrapError(objArr);
                    }
                }
                io.reply(list3);
                return;
            }
        }
    }

    @Override
    public void onReply(Object data) {
        switch (kind) {
            case 1: {
                ChannelHandler channelHandler2 = (ChannelHandler) target;
                boolean z = false;
                // A null reply, or a JSON object without a boolean "handled", reports false.
                if (data != null) {
                    try {
                        z = ((JSONObject) data).getBoolean("handled");
                    } catch (JSONException e) {
                        e.toString();
                    }
                }
                // For this kind the target is another ChannelHandler. The boolean goes to that
                // handler's own target.
                BoolCallback boolCallback = (BoolCallback) channelHandler2.target;
                boolCallback.reply(z);
                return;
            }
            case 5: {
                final ResultCallback resultCallback = (ResultCallback) target;
                // A List with more than one element is an error triple: code, message, details. A
                // List of zero or one element is success. Anything else, including null, means the
                // channel could not be reached.
                if (data instanceof List) {
                    List<?> list3 = (List<?>) data;
                    if (list3.size() > 1) {
                        Object obj6 = list3.get(0);
                        // The code and message must be non-null Strings. Details may be null.
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list3.get(1);
                        obj7.getClass();
                        resultCallback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list3.get(2))))));
                    } else {
                        resultCallback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 6: {
                final ResultCallback resultCallback_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list_ = (List<?>) data;
                    if (list_.size() > 1) {
                        Object obj6_ = list_.get(0);
                        obj6_.getClass();
                        String str3_ = (String) obj6_;
                        Object obj7_ = list_.get(1);
                        obj7_.getClass();
                        resultCallback_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3_, (String) obj7_, (String) list_.get(2))))));
                    } else {
                        resultCallback_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 7: {
                final ResultCallback resultCallback7_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list7_ = (List<?>) data;
                    if (list7_.size() > 1) {
                        Object obj6 = list7_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list7_.get(1);
                        obj7.getClass();
                        resultCallback7_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list7_.get(2))))));
                    } else {
                        resultCallback7_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback7_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 8: {
                final ResultCallback resultCallback8 = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list8 = (List<?>) data;
                    if (list8.size() > 1) {
                        Object obj6 = list8.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list8.get(1);
                        obj7.getClass();
                        resultCallback8.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list8.get(2))))));
                    } else {
                        resultCallback8.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback8.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 9: {
                final ResultCallback resultCallback9 = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list9 = (List<?>) data;
                    if (list9.size() > 1) {
                        Object obj6 = list9.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list9.get(1);
                        obj7.getClass();
                        resultCallback9.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list9.get(2))))));
                    } else {
                        resultCallback9.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback9.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 10: {
                final ResultCallback resultCallback10 = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list10 = (List<?>) data;
                    if (list10.size() > 1) {
                        Object obj6 = list10.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list10.get(1);
                        obj7.getClass();
                        resultCallback10.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list10.get(2))))));
                    } else {
                        resultCallback10.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback10.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 12: {
                final ResultCallback resultCallback12 = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list12 = (List<?>) data;
                    if (list12.size() > 1) {
                        Object obj6 = list12.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list12.get(1);
                        obj7.getClass();
                        resultCallback12.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list12.get(2))))));
                    } else {
                        resultCallback12.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback12.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FileChooserParams.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 13: {
                final ResultCallback resultCallback13_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list13_ = (List<?>) data;
                    if (list13_.size() > 1) {
                        Object obj6_ = list13_.get(0);
                        obj6_.getClass();
                        String str3 = (String) obj6_;
                        Object obj7_ = list13_.get(1);
                        obj7_.getClass();
                        resultCallback13_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7_, (String) list13_.get(2))))));
                    } else {
                        resultCallback13_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback13_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 14: {
                final ResultCallback resultCallback14__ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list14__ = (List<?>) data;
                    if (list14__.size() > 1) {
                        Object obj6 = list14__.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list14__.get(1);
                        obj7.getClass();
                        resultCallback14__.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list14__.get(2))))));
                    } else {
                        resultCallback14__.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback14__.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.GeolocationPermissionsCallback.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 15: {
                final ResultCallback resultCallback15 = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list15 = (List<?>) data;
                    if (list15.size() > 1) {
                        Object obj6 = list15.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list15.get(1);
                        obj7.getClass();
                        resultCallback15.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list15.get(2))))));
                    } else {
                        resultCallback15.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback15.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 17: {
                final ResultCallback resultCallback17_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list17_ = (List<?>) data;
                    if (list17_.size() > 1) {
                        Object obj6 = list17_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list17_.get(1);
                        obj7.getClass();
                        resultCallback17_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list17_.get(2))))));
                    } else {
                        resultCallback17_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback17_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PermissionRequest.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 18: {
                final ResultCallback resultCallback18_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list18_ = (List<?>) data;
                    if (list18_.size() > 1) {
                        Object obj6 = list18_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list18_.get(1);
                        obj7.getClass();
                        resultCallback18_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list18_.get(2))))));
                    } else {
                        resultCallback18_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback18_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PrivateKey.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 19: {
                final ResultCallback resultCallback19_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list19_ = (List<?>) data;
                    if (list19_.size() > 1) {
                        Object obj6 = list19_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list19_.get(1);
                        obj7.getClass();
                        resultCallback19_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list19_.get(2))))));
                    } else {
                        resultCallback19_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback19_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.SslCertificate.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 20: {
                final ResultCallback resultCallback20 = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list20 = (List<?>) data;
                    if (list20.size() > 1) {
                        Object obj6 = list20.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list20.get(1);
                        obj7.getClass();
                        resultCallback20.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list20.get(2))))));
                    } else {
                        resultCallback20.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback20.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 21: {
                final ResultCallback resultCallback21_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list21_ = (List<?>) data;
                    if (list21_.size() > 1) {
                        Object obj6 = list21_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list21_.get(1);
                        obj7.getClass();
                        resultCallback21_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list21_.get(2))))));
                    } else {
                        resultCallback21_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback21_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.SslError.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 23: {
                final ResultCallback resultCallback23_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list23_ = (List<?>) data;
                    if (list23_.size() > 1) {
                        Object obj6 = list23_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list23_.get(1);
                        obj7.getClass();
                        resultCallback23_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list23_.get(2))))));
                    } else {
                        resultCallback23_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback23_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.SslErrorHandler.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 24: {
                final ResultCallback resultCallback24_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list24_ = (List<?>) data;
                    if (list24_.size() > 1) {
                        Object obj6 = list24_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list24_.get(1);
                        obj7.getClass();
                        resultCallback24_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list24_.get(2))))));
                    } else {
                        resultCallback24_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback24_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.View.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 25: {
                final ResultCallback resultCallback25_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list25_ = (List<?>) data;
                    if (list25_.size() > 1) {
                        Object obj6 = list25_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list25_.get(1);
                        obj7.getClass();
                        resultCallback25_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list25_.get(2))))));
                    } else {
                        resultCallback25_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback25_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceError.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 26: {
                final ResultCallback resultCallback26_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list26_ = (List<?>) data;
                    if (list26_.size() > 1) {
                        Object obj6 = list26_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list26_.get(1);
                        obj7.getClass();
                        resultCallback26_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list26_.get(2))))));
                    } else {
                        resultCallback26_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback26_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceErrorCompat.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 27: {
                final ResultCallback resultCallback27_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list27_ = (List<?>) data;
                    if (list27_.size() > 1) {
                        Object obj6 = list27_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list27_.get(1);
                        obj7.getClass();
                        resultCallback27_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list27_.get(2))))));
                    } else {
                        resultCallback27_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback27_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 28: {
                final ResultCallback resultCallback28_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list28_ = (List<?>) data;
                    if (list28_.size() > 1) {
                        Object obj6 = list28_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list28_.get(1);
                        obj7.getClass();
                        resultCallback28_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list28_.get(2))))));
                    } else {
                        resultCallback28_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback28_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance'.", "")))));
                }
                return;
            }
            default: {
                final ResultCallback resultCallback0_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list0_ = (List<?>) data;
                    if (list0_.size() > 1) {
                        Object obj6_ = list0_.get(0);
                        obj6_.getClass();
                        String str3_ = (String) obj6_;
                        Object obj7_ = list0_.get(1);
                        obj7_.getClass();
                        resultCallback0_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3_, (String) obj7_, (String) list0_.get(2))))));
                    } else {
                        resultCallback0_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback0_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance'.", "")))));
                }
                return;
            }
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Every branch replies through this holder. The holder carries a main-looper Handler, and
        // the worker threads below receive the holder, not the raw result.
        MainActivity activity = (MainActivity) target;
        final MethodResultCallback resultHolder = new MethodResultCallback();
        io.flutter.plugin.common.a flutterResult = resultHolder.result = (io.flutter.plugin.common.a) result;
        resultHolder.handler = new Handler(Looper.getMainLooper());

        // Read once per call. It may be null when no service instance exists, and the tasks below
        // receive it as is.
        final ProxyService service2 = ProxyService.INSTANCE;

        if ("setConnectionRecoveryEnabled".equals(methodCall.method)) {
            // Only a real Boolean true enables recovery. Null or any other value disables it.
            boolean any = Boolean.TRUE.equals(methodCall.arguments);
            ProxyService.setConnectionRecovery(activity.getApplicationContext(), any);
            resultHolder.reply(Boolean.TRUE);
            return;
        }
        if ("requestConnectionRecoveryCheck".equals(methodCall.method)) {
            boolean containsKey = false;
            ProxyService service = ProxyService.INSTANCE;
            if (service != null) {
                synchronized (service.lock) {
                    // The instance is read again under its own lock, so a service replaced after
                    // the outer read reports false instead of the old instance's state. All four
                    // conditions must hold: the same instance, state 1, the stored recovery
                    // preference, and a ready transport.
                    containsKey = ProxyService.INSTANCE == service && service.vpnState == 1
                            && service.getSharedPreferences("vpn_keepalive", 0).getBoolean("connection_recovery", false)
                            && service.transport != null && service.transport.isReady();
                }
            }
            resultHolder.reply(Boolean.valueOf(containsKey));
            return;
        }

        if ("switchProxy".equals(methodCall.method)) {
            final long startTime = System.currentTimeMillis();

            Map<String, Object> mapObj = (Map) methodCall.arguments;
            boolean forceStart = ((mapObj != null) && Boolean.TRUE.equals(mapObj.get("forceStart")));
            // `forceStart` takes precedence over `stopSource`. With both present the call starts.
            // A null argument map is neither forced nor stop mode.
            boolean isStopMode = (!forceStart && mapObj != null && mapObj.containsKey("stopSource"));

            // Stop mode first cancels any pending VPN permission request. A start request is
            // rejected while one is still pending. Either a non-null `pendingPermission` or a
            // request code other than -1 counts as pending.
            if (isStopMode) {
                activity.cancelPending();
            } else if (activity.pendingPermission != null || activity.pendingRequestCode != -1) {
                resultHolder.error("vpn_permission_pending", "VPN 授权正在处理中", null);
                return;
            }
            // The flag is reset before every start or stop attempt, including stop mode, so it
            // refers to the current switch only.
            activity.permissionHandled = false;
            // The stored recovery setting changes only when the key holds a real Boolean. A
            // missing or non-Boolean value leaves it unchanged.
            if (mapObj != null && mapObj.get("selfHealEnabled") instanceof Boolean) {
                boolean enabled = Boolean.TRUE.equals(mapObj.get("selfHealEnabled"));
                ProxyService.setConnectionRecovery(activity.getApplicationContext(), enabled);
            }
            // The call counts as running if either the service or the activity reports it. A stale
            // activity flag alone is enough to route a plain call to the stop task.
            boolean isRunning = ProxyService.isRunning() || activity.vpnActive;
            // Start runs when the call is forced, or when it is neither stop mode nor running.
            // Otherwise it stops. So a call with no map while running stops, and `{stopSource:
            // ...}` always stops even when nothing runs.
            if (forceStart || (!isStopMode && !isRunning)) {
                if (forceStart && isRunning) {
                    String str4 = "switchProxy: forceStart overriding stale vpnActive state (isRunning=" + ProxyService.isRunning() + ", VPNrunning=" + activity.vpnActive + ")";
                    // Splits long messages into 1000-character chunks.
                    if (str4.length() >= 1000) {
                        for (int offset = 0; offset <= str4.length() / 1000; offset += 1) {
                            str4.substring(offset * 1000, (offset + 1) * 1000 > str4.length() ? str4.length() : (offset + 1) * 1000);
                        }
                    }
                }
                final Map<String, Object> config = mapObj;
                // Starting and stopping run on their own named threads so the channel call returns
                // at once. The holder replies later. `startTime` is taken before any checks so
                // timings include them.
                Thread thread = new Thread(new ProxyStartTask(activity, config, startTime, resultHolder), "switchProxy-start");
                thread.start();
                return;
            }
            Thread thread = new Thread(new StopProxyTask(activity, service2, mapObj, startTime, resultHolder), "switchProxy-stop");
            thread.start();
            return;
        }
        if ("setProxyMode".equals(methodCall.method)) {
            // Replies with the first list element parsed as an int. A non-numeric element throws
            // NumberFormatException out of the handler.
            resultHolder.reply(Integer.parseInt(((ArrayList) methodCall.arguments).get(0).toString()));
            return;
        }
        if ("updateOutboundConnections".equals(methodCall.method)) {
            Map<String, Object> mapObj = (Map<String, Object>) methodCall.arguments;
            // Hands the raw argument map to the worker thread. A null map is passed through as is.
            Thread thread = new Thread(new OutboundUpdateTask(9, service2, mapObj, resultHolder), "outbound-config-update");
            thread.start();
            return;
        }
        if ("reloadProxy".equals(methodCall.method)) {
            final long startTime = System.currentTimeMillis();
            Map<String, Object> mapObj = (Map<String, Object>) methodCall.arguments;
            if (mapObj != null && mapObj.get("selfHealEnabled") instanceof Boolean) {
                boolean enabled = Boolean.TRUE.equals(mapObj.get("selfHealEnabled"));
                ProxyService.setConnectionRecovery(activity.getApplicationContext(), enabled);
            }

            // Reload always goes through the start task with the captured service, which may be
            // null, and does not check whether anything is running first.
            Thread thread = new Thread(new ProxyStartTask(mapObj, service2, startTime, resultHolder), "reloadProxy");
            thread.start();
            return;
        }
        if ("isVpnPrepared".equals(methodCall.method)) {
            // `prepare` returns null once the user has already granted VPN permission, so null
            // means prepared.
            boolean prepared = VpnService.prepare(activity.getApplicationContext()) == null;
            resultHolder.reply(Boolean.valueOf(prepared));
            return;
        }
        if ("checkVpnIsOpen".equals(methodCall.method)) {
            // Reflects only the service. Unlike switchProxy, the activity's `vpnActive` flag is
            // not consulted.
            boolean isRunning = ProxyService.isRunning();
            resultHolder.reply(Boolean.valueOf(isRunning));
            return;
        }
        if ("getVpnState".equals(methodCall.method)) {
            ProxyService service = ProxyService.INSTANCE;
            // Reports 3 when no service instance exists.
            int state = service != null ? service.vpnState : 3;
            resultHolder.reply(Integer.valueOf(state));
            return;
        }
        if ("getTransportRecoveryState".equals(methodCall.method)) {
            ProxyService service = ProxyService.INSTANCE;
            // True only while the service is in state 1 and its recovery flag is set.
            boolean recovered = service != null && service.vpnState == 1 && service.transportRecovered;
            resultHolder.reply(Boolean.valueOf(recovered));
            return;
        }
        if ("wasKilledBySystem".equals(methodCall.method)) {
            Context appContext = activity.getApplicationContext();
            boolean wasKilled;
            try {
                SharedPreferences prefs = appContext.getApplicationContext().getSharedPreferences("vpn_keepalive", 0);
                // The flag is consumed: it is cleared once reported.
                if (prefs.getBoolean("last_active", false) && !ProxyService.isRunning()) {
                    prefs.edit().putBoolean("last_active", false).apply();
                    wasKilled = true;
                } else {
                    wasKilled = false;
                }
            } catch (Exception e) {
                String consumeFailStr = ErrorReporter2.appendMessage(e, new StringBuilder("consumeKilledBySystemFlag failed: "));
                if (consumeFailStr.length() >= 1000) {
                    for (int offset = 0; offset <= consumeFailStr.length() / 1000; offset += 1) {
                        consumeFailStr.substring(offset * 1000, (offset + 1) * 1000 > consumeFailStr.length() ? consumeFailStr.length() : (offset + 1) * 1000);
                    }
                }
                wasKilled = false;
            }
            resultHolder.reply(Boolean.valueOf(wasKilled));
            return;
        }
        if ("isIgnoringBatteryOptimizations".equals(methodCall.method)) {
            PowerManager powerManager = (PowerManager) activity.getSystemService("power");
            boolean ignored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            resultHolder.reply(Boolean.valueOf(ignored));
            return;
        }

        if ("requestIgnoreBatteryOptimizations".equals(methodCall.method)) {
            String str7 = "requestIgnoreBatteryOptimizations: SDK=" + Build.VERSION.SDK_INT;
            AppLogger.log(str7, AppLogger.VPN, "MainActivity");
            PowerManager powerManager = (PowerManager) activity.getSystemService("power");
            // If the app is already exempt, no dialog is shown. A true reply below means the
            // dialog was launched, not that the user agreed.
            if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
                AppLogger.log("requestIgnoreBatteryOptimizations: 已在白名单，跳过", AppLogger.VPN, "MainActivity");
                resultHolder.reply(Boolean.TRUE);
                return;
            }
            try {
                Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                AppLogger.log("requestIgnoreBatteryOptimizations: 弹系统确认对话框", AppLogger.VPN, "MainActivity");
                activity.startActivity(intent);
                resultHolder.reply(Boolean.TRUE);
            } catch (Exception e) {
                String str8 = ErrorReporter2.appendMessage(e, new StringBuilder("requestIgnoreBatteryOptimizations failed: "));
                if (str8.length() >= 1000) {
                    for (int offset = 0; offset <= str8.length() / 1000; offset += 1) {
                        str8.substring(offset * 1000, (offset + 1) * 1000 > str8.length() ? str8.length() : (offset + 1) * 1000);
                    }
                }
                resultHolder.reply(Boolean.FALSE);
            }
            return;
        }

        if ("openBatteryOptimizationSettings".equals(methodCall.method)) {
            try {
                Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                activity.startActivity(intent);
                resultHolder.reply(Boolean.TRUE);
            } catch (Exception e) {
                String str9 = ErrorReporter2.appendMessage(e, new StringBuilder("openBatteryOptimizationSettings failed: "));
                if (str9.length() >= 1000) {
                    for (int offset = 0; offset <= str9.length() / 1000; offset += 1) {
                        str9.substring(offset * 1000, (offset + 1) * 1000 > str9.length() ? str9.length() : (offset + 1) * 1000);
                    }
                }
                resultHolder.reply(Boolean.FALSE);
            }
            return;
        }

        if ("openVpnSettings".equals(methodCall.method)) {
            try {
                Intent intent = new Intent("android.settings.VPN_SETTINGS");
                activity.startActivity(intent);
                resultHolder.reply(Boolean.TRUE);
            } catch (Exception e) {
                String openFailStr = ErrorReporter2.appendMessage(e, new StringBuilder("openVpnSettings failed: "));
                if (openFailStr.length() >= 1000) {
                    for (int offset = 0; offset <= openFailStr.length() / 1000; offset += 1) {
                        openFailStr.substring(offset * 1000, (offset + 1) * 1000 > openFailStr.length() ? openFailStr.length() : (offset + 1) * 1000);
                    }
                }
                // Falls back to the wireless settings screen. Replies false only if neither screen
                // can be opened.
                try {
                    Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                    activity.startActivity(intent);
                    resultHolder.reply(Boolean.TRUE);
                } catch (Exception e2) {
                    resultHolder.reply(Boolean.FALSE);
                }
            }
            return;
        }
        if ("testConnection".equals(methodCall.method)) {
            // Runs on the shared executor instead of a new thread. The result arrives through the
            // ServiceHandler built around the holder.
            ActivityHolder activityHolder2 = new ActivityHolder(activity);
            activityHolder2.callback = new ServiceHandler(resultHolder, 14);
            ActivityHolder.executor.submit(new ConnectionTestTask(activityHolder2, 11));
            return;
        }
        if ("testRouteRuntime".equals(methodCall.method)) {
            Map<String, Object> mapObj = (Map<String, Object>) methodCall.arguments;
            String routeInput = (mapObj != null && mapObj.get("input") != null) ? mapObj.get("input").toString() : "";
            // Defaults: empty input, proxy mode 1 when missing or unparsable, rules "[]", and the
            // built-in main node name.
            int proxyMode = 1;
            try {
                if (mapObj != null && mapObj.get("proxyMode") != null) {
                    proxyMode = Integer.parseInt(mapObj.get("proxyMode").toString());
                }
            } catch (Exception e) {
            }
            String rules = (mapObj != null && mapObj.get("rules") != null) ? mapObj.get("rules").toString() : "[]";
            String mainNodeName = (mapObj != null && mapObj.get("mainNodeName") != null) ? mapObj.get("mainNodeName").toString() : "主节点";
            final String routeInputF = routeInput;
            final int proxyModeF = proxyMode;
            final String rulesF = rules;
            final String mainNodeNameF = mainNodeName;
            new Thread((Runnable) new TaskRunner2(
                routeInputF, proxyModeF, rulesF, mainNodeNameF, resultHolder, 0
            )).start();
            return;
        }
        if ("exportNetworkDiagnostics".equals(methodCall.method)) {
            Map<String, Object> argsMap = (Map<String, Object>) methodCall.arguments;
            // Exports only on a real Boolean true. Otherwise the task runs with `isExport` false.
            boolean isExport = (argsMap != null && Boolean.TRUE.equals(argsMap.get("export")));
            new Thread((Runnable) new ExportTask(1, activity, resultHolder, isExport), "phase-export").start();
            return;
        }
        if ("setNetworkDiagnosticsEnabled".equals(methodCall.method)) {
            Map<String, Object> mapObj = (Map<String, Object>) methodCall.arguments;
            boolean enable = (mapObj != null && Boolean.TRUE.equals(mapObj.get("enabled")));
            Context appContext = activity.getApplicationContext();
            appContext.getSharedPreferences("vpn_keepalive", 0).edit().putBoolean("network_phase_diagnostics", false).apply();
            ProxyService service = ProxyService.INSTANCE;
            if (service != null) {
                service.onNetworkDiagnosticsDisabled();
            } else {
                // With no running service, files are checked directly. External storage is used
                // when available, otherwise internal storage. Cleanup starts on a background
                // thread only if at least one diagnostics file exists.
                File filesDir = appContext.getExternalFilesDir(null);
                if (filesDir == null) {
                    filesDir = appContext.getFilesDir();
                }
                File diagDir = new File(filesDir, "network_diagnostics");
                boolean exists = new File(diagDir, "network_nodes.json").exists() ||
                        new File(diagDir, "network_phases.log").exists() ||
                        new File(diagDir, "network_nodes_export.json").exists() ||
                        DiagnosticsUtil.hasDiagnosticsFiles(diagDir) ||
                        new File(diagDir, "network_phase_incident.json").exists() ||
                        new File(diagDir, "network_nodes_incident.json").exists() ||
                        DiagnosticsCleaner.hasPendingFiles(diagDir);
                if (exists) {
                    new Thread(new CleanupTask(diagDir, 1), "phase-cleanup").start();
                }
            }
            resultHolder.reply(Boolean.FALSE);
            return;
        }
        if ("setLogEnabled".equals(methodCall.method)) {
            Map<String, Object> mapObj = (Map<String, Object>) methodCall.arguments;
            boolean enable = (mapObj != null && Boolean.TRUE.equals(mapObj.get("enabled")));
            String level = null;
            if (mapObj != null && mapObj.get("level") instanceof String) {
                level = (String) mapObj.get("level");
            }
            // The static flag is set even when no service exists, so a later service start sees
            // it. Logging is initialised only when a sink is present.
            ProxyService.loggingEnabled = enable;
            if (ProxyService.loggingEnabled && ProxyService.logSink != null) {
                ProxyService.initLogging();
            }
            ProxyService service = ProxyService.INSTANCE;
            // Only a service in state 1 has diagnostics started or stopped to match the new
            // setting.
            if (service != null && service.vpnState == 1) {
                if (ProxyService.loggingEnabled && ProxyService.logSink != null) {
                    service.startDiagnostics();
                } else {
                    service.stopDiagnostics();
                }
            }
            resultHolder.reply(Boolean.valueOf(enable));
            return;
        }
        if ("configureNetworkHealth".equals(methodCall.method)) {
            CrashMetadataStore store = CrashMetadataStore.get(activity);
            Object arg = methodCall.arguments;
            Map<String, Object> mapObj = null;
            // Non-Map arguments are treated as absent. Defaults are owner "", mode 0, and mux and
            // tfo false.
            if (arg instanceof Map) {
                mapObj = (Map<String, Object>) arg;
            }
            // The same kind-3 handler wraps the holder and serves both as the task's callback and
            // as the store's completion callback.
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            String owner = (mapObj != null && mapObj.get("owner") instanceof String) ? (String) mapObj.get("owner") : "";
            int mode = (mapObj != null && mapObj.get("mode") instanceof Number) ? ((Number) mapObj.get("mode")).intValue() : 0;
            boolean mux = (mapObj != null && Boolean.TRUE.equals(mapObj.get("mux")));
            boolean tfo = (mapObj != null && Boolean.TRUE.equals(mapObj.get("tfo")));
            SettingsUpdateTask settingsUpdateTask = new SettingsUpdateTask(store, mode, mux, tfo, owner, channelHandler);
            store.execute(settingsUpdateTask, channelHandler);
            return;
        }
        if ("readNetworkHealth".equals(methodCall.method)) {
            CrashMetadataStore store = CrashMetadataStore.get(activity);
            Object arg = methodCall.arguments;
            String owner = "";
            // Only a String argument is taken as the owner. Anything else reads with owner "".
            if (arg instanceof String) {
                owner = (String) arg;
            }
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            StatsUploadTask statsUploadTask = new StatsUploadTask(store, channelHandler, owner);
            store.execute(statsUploadTask, channelHandler);
            return;
        }
        if ("ackNetworkHealth".equals(methodCall.method)) {
            CrashMetadataStore store = CrashMetadataStore.get(activity);
            Object arg = methodCall.arguments;
            Map<String, Object> ackArgs = null;
            if (arg instanceof Map) {
                ackArgs = (Map<String, Object>) arg;
            }
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            // The argument map is passed through unchecked and may be null.
            HealthAckTask ackTask = new HealthAckTask(6, store, ackArgs, channelHandler);
            store.execute(ackTask, channelHandler);
            return;
        }
        if ("readNetworkHealthHourly".equals(methodCall.method)) {
            CrashMetadataStore store = CrashMetadataStore.get(activity);
            Object arg = methodCall.arguments;
            String owner = "";
            if (arg instanceof String) {
                owner = (String) arg;
            }
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            // The trailing 2 selects this variant of StatsUploadTask. The summary read below uses
            // 1.
            StatsUploadTask task = new StatsUploadTask(store, owner, channelHandler, 2);
            store.execute(task, channelHandler);
            return;
        }
        if ("ackNetworkHealthHourly".equals(methodCall.method)) {
            CrashMetadataStore store = CrashMetadataStore.get(activity);
            Object arg = methodCall.arguments;
            Map<String, Object> ackArgs = null;
            if (arg instanceof Map) {
                ackArgs = (Map<String, Object>) arg;
            }
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            String owner = (ackArgs != null && ackArgs.get("owner") instanceof String) ? (String) ackArgs.get("owner") : "";
            // A missing or non-String id becomes "" and is still sent to the store.
            String windowId = (ackArgs != null && ackArgs.get("window_id") instanceof String) ? (String) ackArgs.get("window_id") : "";
            HealthAckByIdTask task = new HealthAckByIdTask(store, owner, windowId, channelHandler, 0);
            store.execute(task, channelHandler);
            return;
        }
        if ("readNetworkHealthSummary".equals(methodCall.method)) {
            CrashMetadataStore store = CrashMetadataStore.get(activity);
            Object arg = methodCall.arguments;
            String owner = "";
            if (arg instanceof String) {
                owner = (String) arg;
            }
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            StatsUploadTask task = new StatsUploadTask(store, owner, channelHandler, 1);
            store.execute(task, channelHandler);
            return;
        }
        if ("ackNetworkHealthSummary".equals(methodCall.method)) {
            CrashMetadataStore store = CrashMetadataStore.get(activity);
            Object arg = methodCall.arguments;
            Map<String, Object> ackArgs = null;
            if (arg instanceof Map) {
                ackArgs = (Map<String, Object>) arg;
            }
            ChannelHandler channelHandler = new ChannelHandler(resultHolder, 3);
            String owner = (ackArgs != null && ackArgs.get("owner") instanceof String) ? (String) ackArgs.get("owner") : "";
            String summaryId = (ackArgs != null && ackArgs.get("summary_id") instanceof String) ? (String) ackArgs.get("summary_id") : "";
            HealthAckByIdTask task = new HealthAckByIdTask(store, owner, summaryId, channelHandler, 1);
            store.execute(task, channelHandler);
            return;
        }
        if ("getInstalledApps".equals(methodCall.method)) {
            // Runs off the main thread because enumerating installed apps can be slow.
            new Thread(new TaskRunner(6, activity, resultHolder), "getInstalledApps").start();
            return;
        }
        if ("getDeviceFingerprint".equals(methodCall.method)) {
            Context appContext = activity.getApplicationContext();
            String androidId;
            try {
                androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
                // A null id becomes "" so the joined string keeps its slot count.
                if (androidId == null) {
                    androidId = "";
                }
            } catch (Exception e) {
                androidId = "";
            }
            // Hex form of the DRM device id and its hash; both stay empty when unavailable.
            String widevineHex = "";
            String widevineId = "";
            MediaDrm drm = null;
            try {
                drm = new MediaDrm(Md5Util.DRM_SCHEME_UUID);
                byte[] uniqueId = drm.getPropertyByteArray("deviceUniqueId");
                // An absent or empty id leaves both `widevineHex` and `widevineId` empty rather
                // than hashing an empty string.
                if (uniqueId != null && uniqueId.length > 0) {
                    StringBuilder hex = new StringBuilder(uniqueId.length * 2);
                    for (byte value : uniqueId) {
                        // Two lowercase hex digits per byte, sign ignored. For example, the bytes
                        // {0x0a, (byte) 0xff} give "0aff".
                        hex.append(String.format("%02x", value));
                    }
                    widevineHex = hex.toString();
                    widevineId = Md5Util.md5(widevineHex);
                }
            } catch (Throwable e) {
                // Any failure, including a device without this DRM scheme, reports an empty id
                // instead of failing the call.
                widevineId = "";
            } finally {
                // The MediaDrm is released on every path. Errors from release are swallowed so
                // they cannot replace the reply.
                if (drm != null) {
                    try {
                        drm.release();
                    } catch (Throwable e) {
                    }
                }
            }
            // Each Build field falls back to "" so a null never appears as the text "null" in the
            // hashed input.
            String fingerprint = Build.FINGERPRINT != null ? Build.FINGERPRINT : "";
            String model = Build.MODEL != null ? Build.MODEL : "";
            String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
            String board = Build.BOARD != null ? Build.BOARD : "";
            String hardware = Build.HARDWARE != null ? Build.HARDWARE : "";
            String displayStr = "";
            try {
                DisplayMetrics dm = new DisplayMetrics();
                // API 30 and above read the display from the context. Older levels go through
                // WindowManager. On failure `displayStr` stays empty and the hashes still compute.
                if (Build.VERSION.SDK_INT >= 30) {
                    appContext.getDisplay().getRealMetrics(dm);
                } else {
                    ((WindowManager) appContext.getSystemService("window")).getDefaultDisplay().getRealMetrics(dm);
                }
                displayStr = dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi;
            } catch (Exception e) {
            }
            // The order of the fields and the '|' separators are part of the hashed input.
            // Reordering them, or adding a field, changes every fingerprint. A missing value still
            // contributes an empty slot, e.g. "id||fp|model|maker|1080x2400@420".
            StringBuilder fpBuilder = StringBuilders.of(androidId, "|", widevineHex, "|", fingerprint);
            BuilderUtils.appendAll(fpBuilder, "|", model, "|", manufacturer);
            String fp = Md5Util.md5(fpBuilder.append("|").append(displayStr).toString());
            // The hardware profile uses only build and display values. It does not change when the
            // android id or the DRM id changes or is unavailable.
            String hp = Md5Util.md5(StringBuilders.of(model, "|", manufacturer, "|", board).append("|").append(hardware).append("|").append(displayStr).toString());
            HashMap<String, String> resultMap = new HashMap<>();
            resultMap.put("fingerprint", fp);
            resultMap.put("hardwareProfile", hp);
            resultMap.put("mediaDrmId", widevineId);
            resultHolder.reply(resultMap);
            return;
        }
        flutterResult.a();
    }

}
