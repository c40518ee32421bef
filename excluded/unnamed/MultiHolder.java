// Library-only part of src/main/java/unnamed/MultiHolder.java, moved here unchanged; it is not built.
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.PersistableBundle;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.DataStoreFactory;
import androidx.datastore.core.MultiProcessDataStoreFactory;
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.FlutterCallbackInformation;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.zip.Adler32;

import javax.net.ssl.HttpsURLConnection;


    public static MultiHolder instance;
    public static final PoolConfig emptyPool;
    public static final TraceComparator triplePool;
    public static final ThreadChecker threadChecker;

    static {
        emptyPool = new PoolConfig(0);
        triplePool = new TraceComparator(3);
        threadChecker = new ThreadChecker();
    }


    public static final void assertBackgroundThread() {
        if (!(Boolean) (new FunctionRef(0, threadChecker, ThreadChecker.class,
                "isBackgroundThread", "isBackgroundThread()Z", 0, 0)).invoke()) {
            Thread.currentThread().getName();
        }
    }

    public static final void assertBlockingThread() {
        if (!(Boolean) (new FunctionRef(0, threadChecker, ThreadChecker.class,
                "isBlockingThread", "isBlockingThread()Z", 0, 1)).invoke()) {
            Thread.currentThread().getName();
        }
    }

    public static String appendQuery(String url, HashMap params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();

        // Append first parameter
        if (it.hasNext()) {
            Map.Entry<String, String> first = it.next();
            sb.append(first.getKey()).append("=")
                    .append(first.getValue() != null ? URLEncoder.encode(first.getValue(), "UTF-8") : "");
        }

        // Append remaining
        while (it.hasNext()) {
            Map.Entry<String, String> param = it.next();
            sb.append("&").append(param.getKey()).append("=")
                    .append(param.getValue() != null ? URLEncoder.encode(param.getValue(), "UTF-8") : "");
        }

        String queryString = sb.toString();
        // With no parameters the URL is returned unchanged, with no "?" added.
        if (queryString.isEmpty()) return url;

        // Determine separator
        if (url.contains("?")) {
            // A URL that already has a query gets "&" unless it already ends with one.
            queryString = url.endsWith("&") ? queryString : "&" + queryString;
        } else {
            queryString = "?" + queryString;
        }
        return url + queryString;
    }

     */
    public static MultiHolder getInstance() {
        if (instance == null) {
            StateStore tracestateStore = new StateStore(6);
            NamedThreadFactory threadFactory = new NamedThreadFactory(0);
            threadFactory.count = 0;
            ExecutorService pendingManagerService = Executors.newCachedThreadPool(threadFactory);
            FlutterJNI flutterJNI = new FlutterJNI();
            EngineLoader builder = new EngineLoader();
            builder.initialized = false;
            builder.ready = false;
            builder.jni = flutterJNI;
            builder.executor = pendingManagerService;
            MultiHolder wrapper = new MultiHolder(16);
            wrapper.payloadC = builder;
            wrapper.payloadA = tracestateStore;
            wrapper.payloadB = pendingManagerService;
            instance = wrapper;
        }
        return instance;
    }


    private final void unusedHook() {}

    private final void unusedCallback() {}

    @Override
    public void onStreamMessage(ByteBuffer message, ReplySink events) {
        // payloadB is the kind-13 channel; its payloadB holds the codec.
        AtomicReference eventChannelEventSink = (AtomicReference) this.payloadA;
        StreamHandler handler = (StreamHandler) this.payloadC;
        CallCodec codec = (CallCodec) ((MultiHolder) this.payloadB).payloadB;
        String function = codec.decodeMethodCall(message).method;
        if (function.equals("listen")) {
            StreamEventSink eventChannelEventSink2 = new StreamEventSink(this);
            // A second listen replaces the active sink. The previous stream is cancelled first,
            // and a failure there is ignored so the new listen still goes ahead.
            if (eventChannelEventSink.getAndSet(eventChannelEventSink2) != null) {
                try {
                    handler.onCancel();
                } catch (RuntimeException e) {
                    // Ignore
                }
            }

            try {
                handler.onListen(eventChannelEventSink2);
                events.reply(codec.encodeSuccess(null));
            } catch (RuntimeException e) {
                // A failed onListen leaves no active sink, so a later cancel reports "No active
                // stream to cancel".
                eventChannelEventSink.set(null);
                events.reply(codec.encodeError("error", e.getMessage(), null));
            }
        } else if (function.equals("cancel")) {
            if (eventChannelEventSink.getAndSet(null) == null) {
                events.reply(codec.encodeError("error", "No active stream to cancel", null));
            } else {
                try {
                    handler.onCancel();
                    events.reply(codec.encodeSuccess(null));
                } catch (RuntimeException e) {
                    events.reply(codec.encodeError("error", e.getMessage(), null));
                }
            }
        } else {
            // Unknown methods get a null reply.
            events.reply(null);
        }
    }

    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        // Each branch rewinds its source before decoding, so repeated decodes and a preceding
        // detectImageType always start at the first byte.
        switch (kind) {
            case 18:
                ByteBuffer buffer = BufferUtil.rewind((ByteBuffer) payloadC);
                return BitmapFactory.decodeStream(new BufferInputStream(buffer), null, options);
            case 19:
                RewindableStream inputStream = (RewindableStream) ((SessionListener) payloadC).value;
                inputStream.reset();
                return BitmapFactory.decodeStream(inputStream, null, options);
            default:
                FileDescriptor fd = ((com.bumptech.glide.load.data.ParcelFileDescriptorRewinder) payloadB)
                        .rewindAndGet().getFileDescriptor();
                return BitmapFactory.decodeFileDescriptor(fd, null, options);
        }
    }

    public void dispatchSemanticsAction2(int id, SemanticsAction action) {
        ((FlutterJNI) payloadA).dispatchSemanticsAction(id, action);
    }

    public void dispatchSemanticsActionWithArgs(int id, SemanticsAction action, Serializable args) {
        ((FlutterJNI) payloadA).dispatchSemanticsAction(id, action, args);
    }

    @Override
    public Object get() {
        switch (kind) {
            case 14:
                ServiceHandler contextModule = (ServiceHandler) payloadC;
                Context delegate = (Context) contextModule.delegate;
                TaskContext coroutineScope = (TaskContext) ((ValueProvider) payloadA).get();
                SettingsSerializer dataStoreSerializer = (SettingsSerializer) ((ValueProvider) payloadB).get();
                // getClass() throws NullPointerException on a null dependency before the store is
                // built.
                delegate.getClass();
                coroutineScope.getClass();
                dataStoreSerializer.getClass();
                ReplaceFileCorruptionHandler replaceFileCorruptionHandler = new ReplaceFileCorruptionHandler<>(
                        new FallbackFactory(dataStoreSerializer, 2));
                TaskScope scope = SharedUtils.scopeOf(coroutineScope);
                SessionFileProvider sessionFileProvider = new SessionFileProvider(delegate, 1);
                EmptyItems emptyList = EmptyItems.EMPTY;
                // The multi-process store needs the native shared counter library
                boolean sharedCounterLoaded;
                try {
                    // Without the native shared counter library, the store falls back to the
                    // single-process factory.
                    System.loadLibrary("datastore_shared_counter");
                    sharedCounterLoaded = true;
                } catch (UnsatisfiedLinkError | SecurityException e) {
                    sharedCounterLoaded = false;
                }
                DataStore dataStore;
                if (sharedCounterLoaded) {
                    dataStore = MultiProcessDataStoreFactory.INSTANCE.create(
                            dataStoreSerializer, replaceFileCorruptionHandler, emptyList, scope, sessionFileProvider);
                } else {
                    dataStore = DataStoreFactory.INSTANCE.create(
                            dataStoreSerializer, replaceFileCorruptionHandler, emptyList, scope, sessionFileProvider);
                }
                DataStore result = dataStore;
                if (dataStore == null) {
                    Checks.failWith("Cannot return null from a non-@Nullable @Provides method");
                    result = null;
                }
                return result;
            case 27:
                Context ctx = (Context) ((InstanceFactory) payloadC).get();
                EventStore eventScheduler = (EventStore) ((InstanceFactory) payloadA).get();
                UploadSchedulePolicy workScheduler = (UploadSchedulePolicy) ((LogTag) payloadB).get();
                // Argument order maps the context to payloadC, the event store to payloadA and the
                // schedule policy to payloadB, which is where scheduleUpload reads them.
                return new MultiHolder(21, ctx, eventScheduler, workScheduler);
            default:
                TaskContext clock = (TaskContext) ((ValueProvider) payloadC).get();
                ConfigSource configProvider = (ConfigSource) ((ValueProvider) payloadA).get();
                DataStore logStore = (DataStore) ((ValueProvider) payloadB).get();
                return new SettingsRepository(clock, configProvider, logStore);
        }
    }

    // Forwards the bundle and waits briefly for the matching "_ae" event
    @Override
    public void onBundleReceived(Bundle bundle) {
        // Locking on the kind-4 lock object lets only one bundle wait at a time, so payloadB holds
        // at most one latch.
        synchronized (payloadA) {
            Objects.toString(bundle);
            payloadB = new CountDownLatch(1);
            ((SessionListener) payloadC).onBundleReceived(bundle);
            try {
                ((CountDownLatch) payloadB).await(500L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Ignore
            }
            // Clearing the latch makes onResult ignore results that arrive after the wait.
            payloadB = null;
        }
    }

    @Override
    public void onResult(Bundle bundle, String payload) {
        CountDownLatch latch = (CountDownLatch) payloadB;
        if (latch != null && "_ae".equals(payload)) {
            latch.countDown();
        }
    }

    public FetchResponse fetchResponse() throws IOException {
        // The request is blocking, so this must run on a blocking-capable thread.
        assertBlockingThread();
        String responseBody = null;
        InputStream responseStream = null;
        HttpsURLConnection connection = null;
        int responseCode;

        try {
            String paramString = appendQuery((String) payloadA, (HashMap) payloadC);
            URL urlObj = new URL(paramString);

            connection = (HttpsURLConnection) urlObj.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");

            // Headers added through putHeader are sent with the request.
            for (Map.Entry<String, String> entry : ((HashMap<String, String>) payloadB).entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            connection.connect();
            responseCode = connection.getResponseCode();
            // For error statuses, HttpURLConnection.getInputStream throws, so those responses
            // surface as an IOException instead of a FetchResponse.
            responseStream = connection.getInputStream();

            if (responseStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
                char[] buffer = new char[8192];
                StringBuilder sb = new StringBuilder();

                int charCount;
                while ((charCount = reader.read(buffer)) != -1) {
                    sb.append(buffer, 0, charCount);
                }
                responseBody = sb.toString();
            }
        } catch (Throwable t) {
            // On any failure the stream and connection are released before the original throwable
            // is rethrown.
            if (responseStream != null) {
                responseStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
            throw t;
        }

        if (responseStream != null) {
            responseStream.close();
        }
        connection.disconnect();
        return new FetchResponse(responseCode, responseBody);
    }

    public List getListeners() {
        ListenerList listeners = (ListenerList) payloadB;
        if (listeners == null) {
            listeners = new ListenerList(this);
            payloadB = listeners;
        }
        return listeners;
    }

    public ImageHeaderParser$ImageType detectImageType() {
        switch (kind) {
            case 18: {
                ArrayList parsers = (ArrayList) payloadA;
                ByteBuffer buffer = (ByteBuffer) payloadC;
                buffer = BufferUtil.rewind(buffer);
                return SharedUtils.imageTypeFromBuffer(parsers, buffer);
            }
            case 19: {
                ArrayList parsers = (ArrayList) payloadB;
                RewindableStream stream = (RewindableStream) ((SessionListener) payloadC).value;
                stream.reset();
                return SharedUtils.imageTypeFromStream(parsers, stream, (BufferPool) payloadA);
            }
            default: {
                ArrayList parsers = (ArrayList) payloadA;
                com.bumptech.glide.load.data.ParcelFileDescriptorRewinder fileOpener =
                        (com.bumptech.glide.load.data.ParcelFileDescriptorRewinder) payloadB;
                BufferPool byteArrayPool = (BufferPool) payloadC;
                // Each parser reads through a fresh stream over the rewound descriptor. The first
                // result other than UNKNOWN wins.
                for (int i = 0; i < parsers.size(); i++) {
                    HeaderParser parser = (HeaderParser) parsers.get(i);
                    RewindableStream inputStream = null;

                    try {
                        FileInputStream fis = new FileInputStream(fileOpener.rewindAndGet().getFileDescriptor());
                        inputStream = new RewindableStream(fis, byteArrayPool);
                        ImageHeaderParser$ImageType imageType = parser.detectType(inputStream);
                        if (imageType != ImageHeaderParser$ImageType.UNKNOWN) {
                            return imageType;
                        }
                    } finally {
                        if (inputStream != null) {
                            inputStream.release();
                        }
                        // Rewinding again leaves the descriptor at the start for the next parser
                        // or for decodeBitmap.
                        fileOpener.rewindAndGet();
                    }
                }
                return ImageHeaderParser$ImageType.UNKNOWN;
            }
        }
    }

    // Returns false for events this manager re-dispatched itself
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        KeyResponder[] handlers = (KeyResponder[]) payloadC;
        HashSet<KeyEvent> pressedKeys = (HashSet) payloadA;

        // sendKeyToInput adds an event to this set only while it re-dispatches it to the root
        // view. Returning false lets that pass continue through the view system instead of coming
        // back here.
        if (pressedKeys.remove(keyEvent)) {
            return false;
        }

        if (handlers.length > 0) {
            EventCallbackBuilder handler = new EventCallbackBuilder(this, keyEvent);
            for (KeyResponder handler2 : handlers) {
                handler2.handleEvent(keyEvent, new BoolCallback(handler));
            }
            // The event is reported as handled before the responders have answered.
            return true;
        } else {
            sendKeyToInput(keyEvent);
            return true;
        }
    }

    public void putHeader(String key, String value) {
        ((HashMap) payloadB).put(key, value);
    }

    @Override
    public ResourceRef transformDrawable(ResourceRef drawable, OptionsHolder options) {
        Drawable content = (Drawable) drawable.get();

        if (content instanceof BitmapDrawable) {
            FileChecks bitmapTransformer = (FileChecks) this.payloadA;
            Bitmap bitmap = ((BitmapDrawable) content).getBitmap();
            CacheKey arrayPool = (CacheKey) this.payloadC;
            BitmapHolder bitmapResource = bitmap != null ? new BitmapHolder(arrayPool, bitmap) : null;
            return bitmapTransformer.transformDrawable(bitmapResource, options);
        }

        if (content instanceof AnimatedDrawable) {
            return ((LogTag) this.payloadB).transformDrawable(drawable, options);
        }

        return null;
    }

    public void sendKeyToInput(KeyEvent keyEvent) {
        HashSet pressedKeys = (HashSet) payloadA;
        KeyEventDelegate inputManager = (KeyEventDelegate) payloadB;

        if (inputManager != null) {
            EngineView engine = (EngineView) inputManager;
            io.flutter.plugin.editing.TextInputPlugin textInputChannel = engine.textInput;
            boolean handled = false;

            // Nothing is handled unless the IME accepts text and an input connection exists.
            if (!textInputChannel.mImm.isAcceptingText() || textInputChannel.lastInputConnection == null) {
                // Do nothing
            } else {
                InputConnection connection = textInputChannel.lastInputConnection;

                if (connection instanceof EditingConnection) {
                    EditingConnection ic = (EditingConnection) connection;
                    SpannableStringBuilder editable = ic.editable;

                    // Only ACTION_DOWN (0) is handled. 21, 22, 19 and 20 are the DPAD left, right,
                    // up and down key codes.
                    if (keyEvent.getAction() != 0) {
                        // Only handle down events
                    } else if (keyEvent.getKeyCode() == 21) {
                        handled = ic.moveHorizontally(true, keyEvent.isShiftPressed());
                    } else if (keyEvent.getKeyCode() == 22) {
                        handled = ic.moveHorizontally(false, keyEvent.isShiftPressed());
                    } else if (keyEvent.getKeyCode() == 19) {
                        handled = ic.moveVertically(true, keyEvent.isShiftPressed());
                    } else if (keyEvent.getKeyCode() == 20) {
                        handled = ic.moveVertically(false, keyEvent.isShiftPressed());
                    } else if ((keyEvent.getKeyCode() == 66 || keyEvent.getKeyCode() == 160)
                            && (ic.editorInfo.inputType & 131072) == 0) {
                        // Enter in a single-line field triggers the editor action
                        EditorInfo editorInfo = ic.editorInfo;
                        // The low 8 bits of imeOptions are IME_MASK_ACTION.
                        int action = editorInfo.imeOptions & 255;
                        ic.performEditorAction(action);
                        handled = true;
                    } else {
                        int selStart = Selection.getSelectionStart(editable);
                        int selEnd = Selection.getSelectionEnd(editable);
                        int unicodeChar = keyEvent.getUnicodeChar();

                        // Typing replaces the selection and places the caret after the new
                        // character. For example, selection 2..5 plus 'x' deletes 2..5, inserts at
                        // 2 and puts the caret at 3. A key with no Unicode character, or a missing
                        // selection, is left unhandled.
                        if (!(selStart < 0 || selEnd < 0) && unicodeChar != 0) {
                            int start = Math.min(selStart, selEnd);
                            int end = Math.max(selStart, selEnd);
                            // The batch edit groups the delete, insert and selection change into
                            // one update.
                            ic.beginBatchEdit();
                            if (start != end) {
                                editable.delete(start, end);
                            }
                            editable.insert(start, String.valueOf((char) unicodeChar));
                            start++;
                            ic.setSelection(start, start);
                            ic.endBatchEdit();
                            handled = true;
                        }
                    }
                } else {
                    handled = connection.sendKeyEvent(keyEvent);
                }
            }

            // Unhandled keys are re-dispatched from the root view while they sit in pressedKeys,
            // so handleKeyEvent returns false for them.
            if (!handled) {
                pressedKeys.add(keyEvent);
                engine.getRootView().dispatchKeyEvent(keyEvent);
                pressedKeys.remove(keyEvent);
            }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 7:
                return "DartCallback( bundle path: " + (String) payloadA +
                        ", library path: " + ((FlutterCallbackInformation) payloadB).callbackLibraryPath +
                        ", function: " + ((FlutterCallbackInformation) payloadB).callbackName + " )";
            case 22:
                return "JsonConfiguration(encodeDefaults=false, ignoreUnknownKeys=false, isLenient=false, allowStructuredMapKeys=false, prettyPrint=false, explicitNulls=true, prettyPrintIndent='" +
                        (String) payloadA + "', coerceInputValues=false, useArrayPolymorphism=false, classDiscriminator='" +
                        (String) payloadB + "', allowSpecialFloatingPointValues=false, useAlternativeNames=true, namingStrategy=null, decodeEnumsCaseInsensitive=false, allowTrailingComma=false, allowComments=false, classDiscriminatorMode=" +
                        (DiscriminatorMode) payloadC + ")";
            case 26:
                StringBuilder sb = new StringBuilder(32);
                sb.append((String) payloadA);
                sb.append('{');
                String separator = "";
                // payloadC of this holder is the tail and its payloadB is the first entry. Each
                // entry keeps its name in payloadA, its value in payloadC and the next entry in
                // payloadB.
                MultiHolder node = (MultiHolder) ((MultiHolder) payloadC).payloadB;

                while (node != null) {
                    Object value = node.payloadC;
                    sb.append(separator);
                    String name = (String) node.payloadA;
                    if (name != null) {
                        sb.append(name).append('=');
                    }

                    if (value != null && value.getClass().isArray()) {
                        // Wrapping the value lets deepToString print primitive and nested arrays.
                        // The outer brackets are then cut off: int[]{1,2} gives "[[1, 2]]", which
                        // becomes "[1, 2]".
                        String arrayString = Arrays.deepToString(new Object[]{value});
                        sb.append(arrayString, 1, arrayString.length() - 1);
                    } else {
                        sb.append(value);
                    }

                    node = (MultiHolder) node.payloadB;
                    separator = ", ";
                }

                sb.append('}');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public void scheduleUpload(TransportTarget context, int attemptNumber, boolean reschedule) {
        EventStore prefs = (EventStore) payloadA;

        ComponentName component = new ComponentName((Context) payloadC, JobInfoSchedulerService.class);
        JobScheduler jobScheduler = (JobScheduler) ((Context) payloadC).getSystemService("jobscheduler");

        // The job id is a checksum over package, backend, priority and extras
        Adler32 checksum = new Adler32();
        // The job id is an Adler32 checksum over the package name, the backend name, the 4-byte
        // big-endian priority and the extras. The same context always maps to the same id, and the
        // cast to int can make it negative.
        checksum.update(((Context) payloadC).getPackageName().getBytes(Charset.forName("UTF-8")));
        checksum.update(((TransportEvent) context).backendName.getBytes(Charset.forName("UTF-8")));
        checksum.update(ByteBuffer.allocate(4).putInt(PriorityMapping.toInt(((TransportEvent) context).priority)).array());
        if (((TransportEvent) context).extras != null) {
            checksum.update(((TransportEvent) context).extras);
        }
        int jobId = (int) checksum.getValue();

        // Check existing jobs
        if (!reschedule) {
            Iterator<JobInfo> jobIterator = jobScheduler.getAllPendingJobs().iterator();
            while (jobIterator.hasNext()) {
                JobInfo existingJob = jobIterator.next();
                // Jobs without attemptNumber read as 0.
                int existingAttempt = existingJob.getExtras().getInt("attemptNumber");
                if (existingJob.getId() == jobId) {
                    if (existingAttempt >= attemptNumber) {
                        BaseMetadata.debug("JobInfoScheduler",
                                "Upload for context %s is already scheduled. Returning...", context);
                        return;
                    }
                    break;
                }
            }
        }

        SqliteEventStore dbManager = (SqliteEventStore) prefs;

        // Retrieve next request time
        long nextRequestMs;
        SQLiteDatabase db = dbManager.getDatabase();
        String[] priorityArr = new String[]{((TransportEvent) context).backendName,
                String.valueOf(PriorityMapping.toInt(((TransportEvent) context).priority))};

        Cursor cursor = db.rawQuery(
                "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                priorityArr
        );
        try {
            // With no transport_contexts row, the next request time is 0.
            Long nextRequest = 0L;
            if (cursor.moveToNext()) {
                nextRequest = Long.valueOf(cursor.getLong(0));
            }
            nextRequestMs = Long.valueOf(nextRequest);
        } finally {
            cursor.close();
        }

        // Only consulted when rescheduling
        boolean isDirty = false;
        if (reschedule) {
            // Only a reschedule queries the store for isDirty; otherwise it stays false.
            boolean result = (Boolean) dbManager.inTransaction(new StoreQuery(22, dbManager, context));
            isDirty = result;
        }

        // Build JobInfo
        UploadSchedulePolicy requirements = (UploadSchedulePolicy) payloadB;
        JobInfo.Builder builder = new JobInfo.Builder(jobId, component);
        builder.setMinimumLatency(requirements.scheduleDelay(((TransportEvent) context).priority, nextRequestMs, attemptNumber, isDirty));

        Set<ScheduleFlag> constraints = (Set) ((PriorityConfig) requirements.configs.get(((TransportEvent) context).priority)).flags;
        if (constraints.contains(ScheduleFlag.NETWORK_UNMETERED)) {
            // 2 is NETWORK_TYPE_UNMETERED and 1 is NETWORK_TYPE_ANY.
            builder.setRequiredNetworkType(2);
        } else {
            builder.setRequiredNetworkType(1);
        }

        if (constraints.contains(ScheduleFlag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true);
        }
        if (constraints.contains(ScheduleFlag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true);
        }

        // Set extras
        PersistableBundle extras = new PersistableBundle();
        // attemptNumber must stay in the extras, because the duplicate check above reads it back
        // from pending jobs.
        extras.putInt("attemptNumber", attemptNumber);
        extras.putString("backendName", ((TransportEvent) context).backendName);
        extras.putInt("priority", PriorityMapping.toInt(((TransportEvent) context).priority));
        if (((TransportEvent) context).extras != null) {
            // Flag 0 is Base64.DEFAULT.
            String encoded = Base64.encodeToString(((TransportEvent) context).extras, 0);
            extras.putString("extras", encoded);
        }
        builder.setExtras(extras);

        // Log and schedule
        Object[] logArgs = new Object[]{context, jobId,
                requirements.scheduleDelay(((TransportEvent) context).priority, nextRequestMs, attemptNumber, isDirty),
                nextRequestMs, attemptNumber};
        // 3 is Log.DEBUG.
        boolean isLoggable = Log.isLoggable(BaseMetadata.tag("JobInfoScheduler"), 3);
        if (isLoggable) {
            String logMessage = String.format(
                    "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    logArgs
            );
        }

        jobScheduler.schedule(builder.build());
    }

    public void sendMessage(Object message, ListMapper callback) {
        ((MessengerBridge) payloadC).send((String) payloadA,
                ((PayloadCodec) payloadB).encode(message),
                callback == null ? null : new ReplyAdapter(this, callback));
    }

    public void setMessageHandler(MessageCallback handler) {
        String channelName = (String) payloadA;
        ((MessengerBridge) payloadC).setMessageHandler(channelName,
                handler == null ? null : new HandlerAdapter(3, this, handler, false));
    }

    public void setStreamHandler(StreamHandler handler) {
        String channelName = (String) payloadA;
        ((MessengerBridge) payloadC).setMessageHandler(channelName,
                handler == null ? null : new MultiHolder(this, handler));
    }

    /**
     * Arguments map out of order: first goes to payloadC, second to payloadA, third to payloadB.
     */
    public MultiHolder(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        payloadC = first;
        payloadA = second;
        payloadB = third;
    }

    public MultiHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Defaults that toString case 22 prints: a four-space indent, discriminator "type" and
     * polymorphic mode.
     */
    public MultiHolder() {
        kind = 22;
        payloadA = "    ";
        payloadB = "type";
        payloadC = DiscriminatorMode.POLYMORPHIC;
    }

    public MultiHolder(String library, String assets, String entry) {
        kind = 15;
        // Null arguments fall back to "libapp.so" and "flutter_assets".
        payloadA = library == null ? "libapp.so" : library;
        payloadB = assets == null ? "flutter_assets" : assets;
        payloadC = entry;
    }

    public MultiHolder(ExecutorService service, ExecutorService service1) {
        kind = 1;
        service.getClass();
        service1.getClass();
        // payloadC and payloadA both dispatch to the first service; only payloadB uses the second.
        payloadC = new TaskDispatcher(service);
        payloadA = new TaskDispatcher(service);
        Guards.verify(null);
        payloadB = new TaskDispatcher(service1);
    }

    public MultiHolder(String url, HashMap params) {
        kind = 17;
        payloadA = url;
        payloadC = params;
        payloadB = new HashMap<>();
    }

    public MultiHolder(SessionListener listener) {
        kind = 4;
        payloadA = new Object();
        payloadC = listener;
    }

    public MultiHolder(MessengerBridge messenger, String channelName) {
        this(13, messenger, channelName, Dispatcher.codec);
    }

    public MultiHolder(EventSource source) {
        kind = 0;
        payloadA = null;
        payloadB = null;
        payloadC = source;
    }

    public MultiHolder(EngineExecutor executor, FlutterJNI jni) {
        kind = 2;
        SessionListener listener = new SessionListener(this, 1);
        MultiHolder channel = new MultiHolder(3, executor, "flutter/accessibility", BasicCodec.INSTANCE);
        payloadC = channel;
        channel.setMessageHandler(listener);
        payloadA = jni;
    }

    public MultiHolder(KeyEventDelegate delegate) {
        kind = 23;
        payloadA = new HashSet<>();
        payloadB = delegate;
        EngineView view = (EngineView) delegate;
        // The embedder responder comes before the channel responder, and both receive every event.
        payloadC = new KeyResponder[]{new EmbedderKeyResponder(view.getBinaryMessenger()),
                new ChannelKeyResponder(new ServiceHandler(view.getBinaryMessenger()))};
        new SessionListener(view.getBinaryMessenger()).value = this;
    }

    public MultiHolder(String name) {
        kind = 26;
        // A sentinel kind-25 holder starts out as both the first entry and the tail. toString
        // begins at its payloadB, so the sentinel itself is never printed.
        payloadB = payloadC = new MultiHolder(25);
        payloadA = name;
    }

    public MultiHolder(InputSource source, ArrayList parsers, BufferPool pool) {
        kind = 19;
        Args.checkNotNull(pool, "Argument must not be null");
        payloadA = pool;
        payloadB = parsers;
        payloadC = new SessionListener(source, pool);
    }

    public MultiHolder(MultiHolder channel, StreamHandler handler) {
        kind = 12;
        payloadB = channel;
        payloadA = new AtomicReference<>(null);
        payloadC = handler;
    }

    public MultiHolder(ParcelFileDescriptor descriptor, ArrayList parsers, BufferPool pool) {
        kind = 20;
        Args.checkNotNull(pool, "Argument must not be null");
        payloadC = pool;
        payloadA = parsers;
        payloadB = new com.bumptech.glide.load.data.ParcelFileDescriptorRewinder(descriptor);
    }

    public MultiHolder(Matcher matcher, String input) {
        kind = 24;
        payloadC = matcher;
        payloadA = input;
    }

    public MultiHolder(WorkTracker tracker, WorkFilter filter, WorkCallback callback) {
        kind = 11;
        payloadB = tracker;
        payloadA = filter;
        payloadC = callback;
    }

    /**
     * The first call builds the shared kind-16 holder: payloadC is the engine loader, payloadA is
     * the state store, payloadB is the cached thread pool. Later calls return the same object.
