// Library-only part of src/main/java/unnamed/ServiceHandler.java, moved here unchanged; it is not built.
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.PointerIcon;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;


    /**
     * This lock object is created once at class load and shared by every ServiceHandler.
     */
    public static final SharedLock sharedLock = new SharedLock();
    /**
     * The field is volatile, so a write to instance by one thread is visible to other threads that
     * read it without locking.
     */
    public static volatile ServiceHandler instance;

    /**
     * The kind decides both the delegate type and how later methods dispatch. Each method casts
     * delegate without checking, so a handler must only be used through methods that match its
     * kind; for example, removeListener works only for kind 20, whose delegate is a LinkedHashSet.
     */
    public ServiceHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.delegate = new KeyedStore(1);
                return;
            case 7:
                this.delegate = new ListenerHolder(26);
                return;
            case 20:
                this.delegate = new LinkedHashSet<>();
                return;
            case 29: {
                // loads the shared availability instance first
                Object availability = AvailabilityChecker.defaultInstance;
                this.delegate = new SparseIntArray();
                return;
            }
            default:
                this.delegate = new CopyOnWriteArrayList<>();
                return;
        }
    }

    /**
     * A null argument goes to NullChecks.nullPointer, and null is returned if that call comes
     * back. Any other object is wrapped with kind 10, and get() later returns it unchanged.
     */
    public static ServiceHandler wrapInstance(Object newInstance) {
        if (newInstance != null) {
            return new ServiceHandler(newInstance, 10);
        }
        NullChecks.nullPointer("instance cannot be null");
        return null;
    }

    /**
     * Labels are added in a fixed order. A null caps, or one without capability 12, yields only
     * ["none"]. For example, capability 12 with transports 1 and 4 yields ["wifi", "vpn"].
     */
    public static ArrayList transportNames(NetworkCapabilities caps) {
        ArrayList list = new ArrayList();
        if (caps != null && caps.hasCapability(12)) {
            if (caps.hasTransport(1) || caps.hasTransport(5)) {
                list.add("wifi");
            }
            if (caps.hasTransport(3)) {
                list.add("ethernet");
            }
            if (caps.hasTransport(4)) {
                list.add("vpn");
            }
            if (caps.hasTransport(0)) {
                list.add("mobile");
            }
            if (caps.hasTransport(2)) {
                list.add("bluetooth");
            }
            // Transport 10 is queried only on API level 35 and later.
            if (Build.VERSION.SDK_INT >= 35 && caps.hasTransport(10)) {
                list.add("satellite");
            }
            // With capability 12 present but none of the listed transports, the only label is
            // "other".
            if (list.isEmpty() && caps.hasCapability(12)) {
                list.add("other");
            }
            if (list.isEmpty()) {
                list.add("none");
            }
            return list;
        }
        list.add("none");
        return list;
    }

    public static void logError(String msg, SyncResponse entry) {
        StringBuilder sb = new StringBuilder();
        // timestampNanos is divided by 1000000 to get the milliseconds Date expects; for example,
        // 5000000 ns becomes 5 ms. The pattern uses the default locale and time zone and prints a
        // numeric zone offset.
        sb.append(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date(entry.timestampNanos / 1000000L)));
        sb.append(": logging error [");
        SiteInfo site = entry.logSite;
        // Without a log site, the method stops at EventDispatcher.throwIllegalState and nothing is
        // printed. The return matters only if that call comes back.
        if (site == null) {
            EventDispatcher.throwIllegalState("cannot request log site information prior to postProcess()");
            return;
        }
        ListUtils.appendSite(1, site, sb);
        sb.append("]: ").append(msg);
        // The line goes to standard error and is flushed at once, so it is not left sitting in a
        // buffer.
        System.err.println(sb);
        System.err.flush();
    }

    @Override
    public final void onItems(ArrayList items) {
    }

    @Override
    public final void onChanges(ArrayList added, ArrayList removed, ArrayList changed) {
    }

    /**
     * Every ModuleBuilder registration in this class passes true as its last argument, and each
     * one requires a handler whose delegate is a ModuleBuilder.
     */
    @Override
    public final void addSubclass(TypeRef baseType, TypeRef subType, sj0 serializer) {
        ((ModuleBuilder) this.delegate).registerSubclass(baseType, subType, serializer, true);
    }

    @Override
    public final void onListen(EventSinkRef sink) {
        // Kind 8 stores the sink on the file picker handler. Any other kind wraps the sink in a
        // SessionListener, sets it as the first of the holder's CrashFileRef and calls refresh.
        // onCancel undoes this by clearing the sink or first in the same two ways.
        int kind = this.kind;
        Object obj = this.delegate;
        switch (kind) {
            case 8:
                ((FilePickerResultHandler) obj).eventSink = sink;
                return;
            default:
                final SessionListener sessionListener = new SessionListener(sink, 18);
                final ServiceHolder serviceHolder = (ServiceHolder) obj;
                CrashFileRef delegate = serviceHolder.delegate;
                delegate.first = sessionListener;
                delegate.refresh();
                return;
        }

    }

    @Override
    public final void notifyUpdate() {
        ((ChannelOwner) this.delegate).channel.send(null, "update", null, null, 0);
    }

    @Override
    public final void addContextualProvider(TypeRef type, Function1 function1) {
        ((ModuleBuilder) this.delegate).registerContextual(type, new FunctionProvider(function1), true);
    }

    /**
     * attach and detach form a pair: attach stores the surface in the RenderHost, and detach sets
     * it back to null.
     */
    @Override
    public final void attach(io.flutter.embedding.engine.renderer.e surface) {
        ((RenderHost) this.delegate).renderer = surface;
    }

    @Override
    public final Object get() {
        // Kind 10, as created by wrapInstance, returns the wrapped object itself. Any other kind
        // expects delegate to be another ServiceHandler holding a Context, and builds a new
        // ContextStore on every call.
        int kind = this.kind;
        Object obj = this.delegate;
        switch (kind) {
            case 10:
                return obj;
            default:
                ServiceHandler handler = (ServiceHandler) obj;
                Context context = (Context) handler.delegate;
                return new ContextStore(context);
        }

    }

    @Override
    public final PendingTask then(Object obj) {
        Payload payload = (Payload) obj;
        ResultSink resultSink = (ResultSink) this.delegate;
        // A null payload completes at once with a null result. Otherwise the writer is prepared,
        // its store is updated with the current token, and resultFuture is completed, all before
        // the same null-result task is returned.
        if (payload == null) {
            return TaskUtils.forResult(null);
        }
        ReportWriter sessionWriter = (ReportWriter) resultSink.owner;
        SessionSpec defaultSessionDefinition = ReportWriter.defaultSpec;
        sessionWriter.prepare();
        sessionWriter.store.update(null, (ReportToken) sessionWriter.state.value);
        sessionWriter.resultFuture.complete(null);
        return TaskUtils.forResult(null);
    }

    @Override
    public final void addDefaultSerializer(TypeRef baseType, Function1 function1) {
        ((ModuleBuilder) this.delegate).registerDefaultSerializer(baseType, function1, true);
    }

    @Override
    public final void onBindingResult(NavigationResult navigationResult) {
        // Only statusCode 0 counts as success, and it triggers fetchRemoteService with the
        // fragment's scope set. Any other code goes to the failure listener if one is set, and is
        // dropped otherwise.
        boolean success = navigationResult.statusCode == 0;
        HostFragment hostFragment = (HostFragment) this.delegate;
        if (success) {
            hostFragment.fetchRemoteService(null, hostFragment.scopeSet());
            return;
        }
        FailureListener failureListener = hostFragment.failureListener;
        if (failureListener != null) {
            failureListener.onFailed(navigationResult);
        }
    }

    @Override
    public final void detach() {
        ((RenderHost) this.delegate).renderer = null;
    }

    @Override
    public final void addContextual(TypeRef type, sj0 serializer) {
        ((ModuleBuilder) this.delegate).registerContextual(type, new SingleProvider(serializer), true);
    }

    @Override
    public final void addDefaultDeserializer(TypeRef baseType, Function1 function1) {
        ((ModuleBuilder) this.delegate).registerDefaultDeserializer(baseType, function1, true);
    }

    @Override
    public final eq buildFetcher(AssetManager assetManager, String str) {
        return new AssetFetcher(assetManager, str, 0);
    }

    /**
     * The cursor table is built once and cached in the static CrashFileRef.cursorTable. Several
     * names share an id; for example, resizeLeft, resizeRight, resizeColumn and resizeLeftRight
     * all map to 1014.
     */
    public final void setCursorByName(String str) {
        PointerIconHost viewHost = (PointerIconHost) ((CrashFileRef) this.delegate).first;
        CompactMap cursorLookup = CrashFileRef.cursorTable;
        if (cursorLookup == null) {
            cursorLookup = new CompactMap(0);
            cursorLookup.put("alias", 1010);
            cursorLookup.put("allScroll", 1013);
            cursorLookup.put("basic", 1000);
            cursorLookup.put("cell", 1006);
            cursorLookup.put("click", 1002);
            cursorLookup.put("contextMenu", 1001);
            cursorLookup.put("copy", 1011);
            cursorLookup.put("forbidden", 1012);
            cursorLookup.put("grab", 1020);
            cursorLookup.put("grabbing", 1021);
            cursorLookup.put("help", 1003);
            cursorLookup.put("move", 1013);
            cursorLookup.put("none", 0);
            cursorLookup.put("noDrop", 1012);
            cursorLookup.put("precise", 1007);
            cursorLookup.put("text", 1008);
            cursorLookup.put("resizeColumn", 1014);
            cursorLookup.put("resizeDown", 1015);
            cursorLookup.put("resizeDownLeft", 1016);
            cursorLookup.put("resizeDownRight", 1017);
            cursorLookup.put("resizeLeft", 1014);
            cursorLookup.put("resizeLeftRight", 1014);
            cursorLookup.put("resizeRight", 1014);
            cursorLookup.put("resizeRow", 1015);
            cursorLookup.put("resizeUp", 1015);
            cursorLookup.put("resizeUpDown", 1015);
            cursorLookup.put("resizeUpLeft", 1017);
            cursorLookup.put("resizeUpRight", 1016);
            cursorLookup.put("resizeUpLeftDownRight", 1017);
            cursorLookup.put("resizeUpRightDownLeft", 1016);
            cursorLookup.put("verticalText", 1009);
            cursorLookup.put("wait", 1004);
            cursorLookup.put("zoomIn", 1018);
            cursorLookup.put("zoomOut", 1019);
            CrashFileRef.cursorTable = cursorLookup;
        }
        // An unknown name falls back to 1000, the same id as "basic". The view host must also be a
        // HostView, because its context comes from that cast.
        viewHost.setPointerIcon(PointerIcon.getSystemIcon(((HostView) viewHost).getContext(), (Integer) cursorLookup.getOrDefault(str, 1000)));
    }

    @Override
    public final void onCancel() {
        int kind = this.kind;
        Object obj = this.delegate;
        switch (kind) {
            case 8:
                ((FilePickerResultHandler) obj).eventSink = null;
                return;
            default:
                final ServiceHolder serviceHolder = (ServiceHolder) obj;
                CrashFileRef crashFileRef2 = serviceHolder.delegate;
                crashFileRef2.first = null;
                crashFileRef2.refresh();
                return;
        }
    }

    @Override
    public final void onResume() {
    }

    /**
     * The method is synchronized on this handler, so concurrent removals on the same instance are
     * serialized. It is valid only for kind 20, whose delegate is the LinkedHashSet.
     */
    public final synchronized void removeListener(StateListener listener) {
        ((LinkedHashSet) this.delegate).remove(listener);
    }

    @Override
    public final DataLoader build(LoaderRegistry registry) {
        // Kind 2 wraps an AssetManager and passes this handler along, and kind 7 wraps the
        // ListenerHolder. Any other kind treats delegate as Resources and asks the registry for a
        // Uri-to-AssetFileDescriptor loader.
        switch (this.kind) {
            case 2:
                return new AssetLoader((AssetManager) this.delegate, this);
            case 7:
                return new WrappedLoader((ListenerHolder) this.delegate, 1);
            default:
                return new AssetLoader((Resources) this.delegate, registry.loaderFor(Uri.class, AssetFileDescriptor.class));
        }
    }


    /**
     * The pool argument is not kept; only the source is stored, with kind 28.
     */
    public ServiceHandler(ByteSource source, BufferPool pool) {
        this.kind = 28;
        this.delegate = source;
    }

    public ServiceHandler(HostFragment hostFragment) {
        this.kind = 3;
        // requireNonNull makes a null fragment fail here, at construction, rather than later in
        // onBindingResult.
        Objects.requireNonNull(hostFragment);
        this.delegate = hostFragment;
    }

    public ServiceHandler(Context context) {
        this.kind = 11;
        // The context is not stored directly; it is wrapped in a ContextBound created with 1.
        ContextBound contextBound = new ContextBound(context, 1);
        this.delegate = contextBound;
    }

    public ServiceHandler(ed messenger) {
        this.kind = 12;
        // Kind 12 always uses the fixed channel name "flutter/keyevent" with KeyEventCodec.
        this.delegate = new MultiHolder(3, messenger, "flutter/keyevent", KeyEventCodec.INSTANCE);
    }

    public ServiceHandler(ed messenger, String str) {
        this.kind = 27;
        // An empty suffix gives the bare channel name. Otherwise the suffix is appended after a
        // dot, so "7" yields a name ending in "videoEvents.7". A null str throws on length().
        this.delegate = new MultiHolder(13, messenger, str.length() > 0 ? "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents.".concat(str) : "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents", PigeonCodec.INSTANCE);
    }
