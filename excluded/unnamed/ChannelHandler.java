// Library-only part of src/main/java/unnamed/ChannelHandler.java, moved here unchanged; it is not built.

    @Override
    public Object mapItems(Object context, Object items) {
        // `target` must be a TransformedListMultimap and `items` a List. Each element is converted
        // through its mapper together with `context`.
        TransformedListMultimap transformedListMultimap = (TransformedListMultimap) target;
        // A non-List `items` throws ClassCastException here, before any mapping starts.
        List objList = (List) items;
        // The mapper is read once, so every element in this call is converted by the same mapper.
        SessionListener sessionListener = transformedListMultimap.mapper;
        // DelegatingFunction binds the mapper and `context` into one function object, so the same
        // context goes with every element.
        DelegatingFunction fun = new DelegatingFunction(sessionListener, context);
        // The list handed in is passed directly to ListUtils.transform, and that call's result is
        // returned unchanged.
        return ListUtils.transform(objList, fun);
    }

    /**
     * Handles an incoming message for this handler's `kind`. The arguments in `data` are unpacked,
     * the target operation runs, and the outcome is sent back through `io` as a success or error
     * list.
     */
    @Override
    public void onMessage(Object data, ResultSink io) {
        // Only kinds 11 and 16 have their own branches. Every other kind, including those used
        // only by onReply, is treated as the SSL error query in the default branch.
        switch (kind) {
            case 11: {
                // For kind 11 the target must be a WebViewClientCallbacks. A different type throws
                // ClassCastException before any reply is sent.
                WebViewClientCallbacks webViewClientCallbacks11 = (WebViewClientCallbacks) target;
                // Arguments are read outside the try block. A missing or null first element, or
                // one that is not a Long, throws out of `onMessage` instead of producing an error
                // reply.
                Object obj11 = ((List) data).get(0);
                obj11.getClass();
                // Unboxing needs a Long object. For example, an Integer 5 in the list fails this
                // cast even though the value fits in a long.
                long longValue11 = (Long) obj11;
                List list11;
                // Only the remove call is guarded, so any throwable it raises becomes an error
                // reply instead of escaping.
                try {
                    ((InstanceManager) webViewClientCallbacks11.registrar.instanceManager).remove(longValue11, new ReplyCallback(webViewClientCallbacks11));
                    // Success is reported once remove returns without throwing. The reply carries
                    // a null result, not a value from the ReplyCallback.
                    list11 = BaseMetadata.wrapResult(null);
                } catch (Throwable exception11) {
                    // An ApiError keeps its own code, message and details. Any other throwable is
                    // reported as its simple class name, its toString, and its cause plus stack
                    // trace.
                    if (exception11 instanceof ApiError) {
                        ApiError apiErrorVar = (ApiError) exception11;
                        // Details are kept as whatever object the ApiError holds, hence an Object
                        // array. The generic branch below uses strings only.
                        list11 = CoroutineUtils.wrapError(new Object[]{apiErrorVar.code, apiErrorVar.message, apiErrorVar.details});
                    } else {
                        // Example: an IllegalStateException with no cause yields its simple name,
                        // its toString text, and formatCause's text built from the two labels, the
                        // null cause and the stack trace string.
                        list11 = CoroutineUtils.wrapError(new String[]{exception11.getClass().getSimpleName(), exception11.toString(), ErrorReporter2.formatCause("Cause: ", exception11.getCause(), ", Stacktrace: ", Log.getStackTraceString(exception11))});
                    }
                }
                // One reply is sent on either path through the try block.
                io.reply(list11);
                return;
            }
            case 16: {
                // Kind 16 needs the same target type as kind 11, so the same cast failure applies.
                WebViewClientCallbacks webViewClientCallbacks16 = (WebViewClientCallbacks) target;
                final List list16 = (List) data;
                // Expects [instance id (Long), String]. Both are checked for null by `getClass()`
                // before the try block, so bad input throws rather than replying.
                Object obj16 = list16.get(0);
                obj16.getClass();
                // As in kind 11, the instance id must be a boxed Long.
                long longValue16 = (Long) obj16;
                Object string16Obj = list16.get(1);
                string16Obj.getClass();
                // The second element is cast, not converted. A non-String value throws
                // ClassCastException outside the try, so no reply is sent.
                String string16 = (String) string16Obj;
                List list16Result;
                try {
                    ((InstanceManager) webViewClientCallbacks16.registrar.instanceManager).remove(longValue16, new StringCallback(string16, webViewClientCallbacks16));
                    // As with kind 11, success carries a null result. The string reaches the
                    // handler only through the StringCallback built above.
                    list16Result = BaseMetadata.wrapResult(null);
                } catch (Throwable caughtError16) {
                    if (caughtError16 instanceof ApiError) {
                        ApiError apiErrorVar = (ApiError) caughtError16;
                        // An ApiError is passed through with its own code, message and details, as
                        // in kind 11.
                        list16Result = CoroutineUtils.wrapError(new Object[]{apiErrorVar.code, apiErrorVar.message, apiErrorVar.details});
                    } else {
                        // Other throwables are flattened into three strings, so the receiver sees
                        // class name, text, and cause plus stack trace.
                        list16Result = CoroutineUtils.wrapError(new String[]{caughtError16.getClass().getSimpleName(), caughtError16.toString(), ErrorReporter2.formatCause("Cause: ", caughtError16.getCause(), ", Stacktrace: ", Log.getStackTraceString(caughtError16))});
                    }
                }
                // The reply goes out after either the success or the error list is built.
                io.reply(list16Result);
                return;
            }
            default: {
                // Every kind other than 11 and 16 expects an SslErrorApi target. A mismatched
                // target throws before a reply is built.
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
                    // Example: a type with ordinal 3 sets nativeError to 5, and the reply becomes
                    // wrapResult of sslError.hasError(5). Ordinal 4 passes 0.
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
                            // The message embeds the enum constant's toString, so the error
                            // reply's text element contains that constant's name.
                            throw new IllegalArgumentException(sslErrorType + " doesn't represent a native value.");
                        default:
                            // Ordinals past 6 are passed to `hasError` as -1 rather than rejected.
                            nativeError = -1;
                            break;
                    }
                    // hasError's boolean is boxed into a success reply. A false answer is still a
                    // success, not an error.
                    list3 = BaseMetadata.wrapResult(sslError.hasError(nativeError));
                } catch (Throwable t2) {
                    if (t2 instanceof ApiError) {
                        ApiError apiErrorVar = (ApiError) t2;
                        list3 = CoroutineUtils.wrapError(new Object[]{apiErrorVar.code, apiErrorVar.message, apiErrorVar.details});
                    } else {
                        // This is the same three-part error as the other branches, built element
                        // by element: simple class name, toString, then cause and stack trace
                        // text.
                        String[] objArr = new String[3];
                        objArr[0] = t2.getClass().getSimpleName();
                        objArr[1] = t2.toString();
                        objArr[2] = ErrorReporter2.formatCause("Cause: ", t2.getCause(), ", Stacktrace: ", Log.getStackTraceString(t2));
                        list3 = CoroutineUtils.wrapError(objArr);
                    }
                }
                // One reply is sent whether the lookup succeeded, was rejected for ordinal 6, or
                // threw inside hasError.
                io.reply(list3);
                return;
            }
        }
    }

    /**
     * Handles the reply to an outgoing call for this `kind`. Most kinds decode a list reply into a
     * Kotlin Result for a ResultCallback. Kind 1 instead reads a JSON flag.
     */
    @Override
    public void onReply(Object data) {
        // Kinds without a case here fall to the default branch and are reported against the
        // WebSettings channel. These are 0, 2, 3, 4, 11, 16, 22, negatives and values above 28.
        switch (kind) {
            case 1: {
                // Kind 1's target is another ChannelHandler, whose own target must be a
                // BoolCallback.
                ChannelHandler channelHandler2 = (ChannelHandler) target;
                boolean z = false;
                // A null reply, or a JSON object without a boolean "handled", reports false.
                if (data != null) {
                    try {
                        // Example: {"handled": true} gives true, while {} or {"handled": "x"}
                        // leaves false through the JSONException. A non-null reply that is not a
                        // JSONObject throws ClassCastException, which this catch does not cover.
                        z = ((JSONObject) data).getBoolean("handled");
                    } catch (JSONException e) {
                        e.toString();
                    }
                }
                // For this kind the target is another ChannelHandler. The boolean goes to that
                // handler's own target.
                BoolCallback boolCallback = (BoolCallback) channelHandler2.target;
                // Once past the cast, the callback gets a value even when the JSON lacks the flag.
                boolCallback.reply(z);
                return;
            }
            case 5: {
                // The target must be a ResultCallback. A different type throws ClassCastException
                // before any decoding.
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
                        // Example: ["bad-input", "Missing id", null] becomes a Failure holding
                        // ApiError("bad-input", "Missing id", null). [] or ["ok"] becomes success
                        // with Unit.
                        String str3 = (String) obj6;
                        Object obj7 = list3.get(1);
                        obj7.getClass();
                        // The details element is cast to String, so a non-String details value
                        // throws ClassCastException instead of reaching the callback.
                        resultCallback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3, (String) obj7, (String) list3.get(2))))));
                    } else {
                        // Success carries Unit.INSTANCE. constructor_impl wraps it, and box_impl
                        // turns it into the object form the callback takes.
                        resultCallback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    // The connection error uses the fixed code channel-error and a message naming
                    // this kind's channel, so the callback can tell which instance creation
                    // failed.
                    resultCallback.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 6: {
                // Kind 6 decodes its reply exactly like kind 5. Only the channel named in the
                // connection-error message differs, here the Certificate channel.
                final ResultCallback resultCallback_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list_ = (List<?>) data;
                    if (list_.size() > 1) {
                        Object obj6_ = list_.get(0);
                        // As in kind 5, a null code or message throws NullPointerException from
                        // getClass rather than producing a Failure.
                        obj6_.getClass();
                        String str3_ = (String) obj6_;
                        Object obj7_ = list_.get(1);
                        obj7_.getClass();
                        resultCallback_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError(str3_, (String) obj7_, (String) list_.get(2))))));
                    } else {
                        resultCallback_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    // Every non-list reply, null included, becomes this channel-error Failure.
                    resultCallback_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 7: {
                // Kind 7 uses the same decoding for the ClientCertRequest channel. The target must
                // be a ResultCallback, or the cast throws before the callback runs.
                final ResultCallback resultCallback7_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list7_ = (List<?>) data;
                    // Only sizes above one are read as errors, so a one-element reply such as
                    // [null] counts as success.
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
                // Kind 8 handles the ConsoleMessage channel with the same three outcomes: error
                // triple, success, or connection failure.
                final ResultCallback resultCallback8 = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list8 = (List<?>) data;
                    if (list8.size() > 1) {
                        Object obj6 = list8.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list8.get(1);
                        obj7.getClass();
                        // Failure wraps the ApiError, so the callback sees a failed Result
                        // carrying the remote code, message and details.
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
                // Kind 9 handles the CookieManager channel, decoding the reply as kind 5 does.
                final ResultCallback resultCallback9 = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list9 = (List<?>) data;
                    if (list9.size() > 1) {
                        Object obj6 = list9.get(0);
                        obj6.getClass();
                        // The code is cast to String after its null check, so a non-String code
                        // throws ClassCastException.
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
                // Kind 10 handles the CustomViewCallback channel, and its reply shape rules match
                // kind 5.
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
                        // An empty list reply reaches this branch and reports success with Unit.
                        resultCallback10.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback10.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 12: {
                // Kind 12 handles the FileChooserParams channel, with the same list decoding as
                // kind 5.
                final ResultCallback resultCallback12 = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list12 = (List<?>) data;
                    if (list12.size() > 1) {
                        Object obj6 = list12.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list12.get(1);
                        obj7.getClass();
                        // The error Result is boxed the same way as success, so the callback type
                        // does not depend on the outcome.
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
                // Kind 13 handles the FlutterAssetManager channel, with decoding identical to kind
                // 5.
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
                    // A reply of any non-list type, such as a String, lands here and is reported
                    // as a connection failure, not as a decoding error.
                    resultCallback13_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 14: {
                // Kind 14 handles the GeolocationPermissionsCallback channel, decoding as kind 5
                // does.
                final ResultCallback resultCallback14__ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list14__ = (List<?>) data;
                    if (list14__.size() > 1) {
                        Object obj6 = list14__.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list14__.get(1);
                        obj7.getClass();
                        // Example: ["denied", "no access", null] gives a Failure whose ApiError
                        // has null details.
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
                // Kind 15 handles the HttpAuthHandler channel, using the same reply rules as kind
                // 5.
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
                    // The connection-failure message names the HttpAuthHandler channel, which is
                    // the only difference from the other kinds.
                    resultCallback15.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 17: {
                // Kind 17 handles the PermissionRequest channel, decoding as kind 5 does.
                final ResultCallback resultCallback17_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list17_ = (List<?>) data;
                    if (list17_.size() > 1) {
                        Object obj6 = list17_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list17_.get(1);
                        obj7.getClass();
                        // The code and message are checked for null, but details may be null and
                        // still reach the ApiError.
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
                // Kind 18 handles the PrivateKey channel, with identical reply decoding.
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
                        // Success passes only Unit, so any other elements of a one-element reply
                        // are not read.
                        resultCallback18_.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    resultCallback18_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PrivateKey.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 19: {
                // Kind 19 handles the SslCertificate channel, decoding as kind 5 does.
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
                    // The channel-error Failure is built here, not thrown, so the callback
                    // receives it as an ordinary value.
                    resultCallback19_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.SslCertificate.pigeon_newInstance'.", "")))));
                }
                return;
            }
            case 20: {
                // Kind 20 handles the SslCertificateDName channel, with the same list decoding as
                // kind 5.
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
                // Kind 21 handles the SslError channel, decoding its reply as kind 5 does.
                final ResultCallback resultCallback21_ = (ResultCallback) target;
                if (data instanceof List) {
                    List<?> list21_ = (List<?>) data;
                    if (list21_.size() > 1) {
                        Object obj6 = list21_.get(0);
                        obj6.getClass();
                        String str3 = (String) obj6;
                        Object obj7 = list21_.get(1);
                        obj7.getClass();
                        // An error list needs its code and message at indexes 0 and 1 and its
                        // details at index 2.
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
                // Kind 23 handles the SslErrorHandler channel, decoding as kind 5 does.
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
                // Kind 24 handles the View channel, with the same three outcomes as kind 5.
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
                // Kind 25 handles the WebResourceError channel, decoding as kind 5 does.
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
                // Kind 26 handles the WebResourceErrorCompat channel, decoding as kind 5 does.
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
                // Kind 27 handles the WebResourceRequest channel, decoding as kind 5 does.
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
                // Kind 28 handles the WebResourceResponse channel, the last numbered case.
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
                // Every kind not matched above ends here, so its failures are reported against the
                // WebSettings channel whatever call it came from.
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
                    // On this branch a kind such as 22 also gets the WebSettings channel name in
                    // its connection-error message.
                    resultCallback0_.invoke(Result.box_impl(Result.constructor_impl(new Result.Failure(new ApiError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance'.", "")))));
                }
                return;
            }
        }
    }
import kotlin.Result;
import kotlin.Unit;
