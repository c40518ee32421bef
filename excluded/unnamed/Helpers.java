/*
 * Static helpers that share no common data path. They cover hash sizing, equality and printing for
 * maps; lenient message formatting; conversion of Java values to org.json values; Android drawable
 * loading with a themed path and fallbacks; scanning intent extras against FlagRegistry; blocking
 * video-thumbnail requests; registering client-certificate message channels; and saving and
 * restoring thread-local state around an ExecutionContext. The volatile drawableFallbackEnabled
 * flag is shared state: getDrawableCompat clears it once the themed path fails to link.
 * updateThreadContext and restoreThreadContext work as a pair, because the value returned by the
 * first must be handed to the second. Instances carry only a type tag, which picks the hashCode
 * and toString behaviour.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Handler;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Level;
import java.util.logging.Logger;

import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Helpers {
    /**
     * Starts true and is only ever set to false, by getDrawableCompat when the themed path throws
     * NoClassDefFoundError. From then on every call skips straight to ResourcesCompat.
     */
    public static volatile boolean drawableFallbackEnabled;
    public static final TaggedValue primaryValue;
    /**
     * Sentinel that updateThreadContext returns when the context holds no thread-local elements;
     * restoreThreadContext returns at once when it sees it.
     */
    public static final NamedMarker noThreadElements;
    /**
     * Folder used by foldCount, starting from 0, to get the number of thread-local elements in a
     * context.
     */
    public static final ContextFolder countFolder;
    /**
     * Folder that restoreThreadContext uses to locate the single ThreadLocalElement of a context.
     */
    public static final ContextFolder threadLocalFinder;
    /**
     * Folder that updateThreadContext uses to fill a ThreadStateSnapshot sized by the element
     * count.
     */
    public static final ContextFolder threadStateAppender;
    /**
     * Final, and set to 12 by the only constructor, so hashCode and toString take their case-12
     * branch.
     */
    public final int typeTag;

    static {
        int i = 1;
        drawableFallbackEnabled = true;
        primaryValue = new TaggedValue(i);
        noThreadElements = new NamedMarker("NO_THREAD_ELEMENTS", i);
        countFolder = new ContextFolder(9);
        threadLocalFinder = new ContextFolder(10);
        threadStateAppender = new ContextFolder(11);
    }

    public Helpers() {
        this.typeTag = 12;
    }

    /**
     * Returns a hash-table capacity large enough to hold expectedSize entries under a 0.75 load
     * factor without resizing. Values below 3, negatives included, pass through checkNonnegative
     * and then get size + 1. From 3 up to 2^30 - 1 the result is ceil(size / 0.75): 12 gives 16
     * and 100 gives 134. Anything from 2^30 up is clamped to Integer.MAX_VALUE.
     */
    public static int capacityForSize(int expectedSize) {
        if (expectedSize < 3) {
            ListUtils.checkNonnegative(expectedSize, "expectedSize");
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) Math.ceil(expectedSize / 0.75D);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Only characters below '~' index CharTokens.tokenClasses, so that table needs at least 126
     * entries. '~' and every higher character map to class 0.
     */
    public static final byte lookupByte(char ch) {
        if (ch < '~') {
            return CharTokens.tokenClasses[ch];
        }
        return 0;
    }

    /**
     * The throw is left to NullChecks.throwNullPointer with the caller's prefix; nothing happens
     * for a non-null reference.
     */
    public static void checkNotNull(Object reference, String errorPrefix) {
        if (reference == null) {
            NullChecks.throwNullPointer(errorPrefix);
        }
    }

    /**
     * Compares entry sets rather than classes, so two Map implementations holding the same
     * key/value pairs are equal. The same instance short-circuits to true, and a non-Map always
     * gives false.
     */
    public static boolean mapEquals(Map map, Object object) {
        if (map == object) {
            return true;
        }
        if (object instanceof Map) {
            Map map2 = (Map) object;
            return map.entrySet().equals(map2.entrySet());
        }
        return false;
    }

    /**
     * context is used only to compare package names; context2 supplies the resources. While the
     * flag is set, the themed AppCompat path runs first. NoClassDefFoundError turns the flag off
     * for good and falls through. IllegalStateException is rethrown when both contexts share a
     * package; otherwise ContextCompat loads the drawable with no theme. NotFoundException also
     * falls through to the final ResourcesCompat lookup.
     */
    public static Drawable getDrawableCompat(Context context, Context context2, int resId, Resources.Theme theme) {
        try {
            if (drawableFallbackEnabled) return getDrawableWithTheme(context2, resId, theme);
        } catch (NoClassDefFoundError error) {
            drawableFallbackEnabled = false;
        } catch (IllegalStateException error2) {
            if (context.getPackageName().equals(context2.getPackageName())) throw error2;
            return ContextCompat.getDrawable(context2, resId);
        } catch (Resources.NotFoundException e) {
        }

        // A null theme is replaced with context2's own theme, so the last-resort lookup always
        // resolves against some theme.
        if (theme == null) theme = context2.getTheme();
        return ResourcesCompat.getDrawable(context2.getResources(), resId, theme);
    }

    /**
     * Looks each extra key up in three forms, stopping at the first key that matches any of them.
     * For a key "foo" it tries "foo", then "--foo", then "--foo=". Null intents and intents
     * without extras are skipped. Any exception from the bundle or the lookup is swallowed, and
     * nothing is returned.
     */
    public static void processIntentExtras(Intent data) {
        if (data != null && data.getExtras() != null) {
            BaseBundle bundle = data.getExtras();
            try {
                Iterator<String> iterator = bundle.keySet().iterator();
                Flag option;
                do {
                    if (!iterator.hasNext()) break;
                    String key = iterator.next();
                    option = FlagRegistry.find(key);
                    if (option == null) {
                        option = FlagRegistry.find("--".concat(key));
                    }
                    if (option == null) {
                        option = FlagRegistry.find("--" + key + "=");
                    }
                } while (option == null);
            } catch (Exception ignored) {
            }
        }
        List list = Collections.EMPTY_LIST;
    }

    /**
     * Requests one frame at timeMs as a bitmap with immediate priority and blocks the calling
     * thread until it is ready. The result is compressed with format and quality and sent through
     * outputStream.success. Any exception along the way becomes an error reply coded "Thumbnail
     * request error", with the exception's toString as the message. The CacheSignature built from
     * videoSource.cacheKey keeps cached frames of different sources apart.
     */
    public static void requestThumbnail(Context context, VideoSource videoSource, int thumbWidth, int thumbHeight, Bitmap.CompressFormat format, int quality, long timeMs, ResultReply outputStream) {
        // getClass on a null reference throws NullPointerException, so a null context or format
        // fails here, before the try block and its error reply.
        context.getClass();
        format.getClass();
        try {
            ImageRequest request = (ImageRequest) com.bumptech.glide.a.c(context).h()
                    .apply(((ThumbnailOptions) new ThumbnailOptions().set(FrameOptions.targetFrame, timeMs)).priority(LoadPriority.IMMEDIATE))
                    .load(videoSource.source())
                    .signature(new CacheSignature(videoSource.cacheKey));
            request.getClass();

            BitmapFuture future = new BitmapFuture(thumbWidth, thumbHeight);
            // The same future is passed as both target and listener, and callbacks run on the
            // direct executor.
            request.into(future, future, request, CallbackExecutors.direct);

            // Blocks until the future completes; a failed load surfaces as an exception and is
            // turned into the error reply below.
            Bitmap bitmap = (Bitmap) future.get();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(format, quality, baos);
            byte[] byteArray = baos.toByteArray();
            outputStream.success(byteArray);

            return;
        } catch (Exception exception) {
            String message = exception.toString();
            Handler mainHandler = ResultReply.mainHandler;
            outputStream.error("Thumbnail request error", message, (Object) null);
            return;
        }
    }

    /**
     * Reads the application's manifest meta-data. An unknown package, missing meta-data or a
     * missing key each give false.
     */
    public static boolean isContentSizingEnabled(Context context) {
        Context applicationContext = context.getApplicationContext();
        BaseBundle metaData = null;
        try {
            metaData = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return metaData != null && metaData.getBoolean("io.flutter.embedding.android.EnableContentSizing", false);
    }

    /**
     * With a theme, wraps context in a ContextThemeWrapper and applies the theme's resource
     * configuration, so theme attributes in the drawable resolve against that theme and
     * configuration. With no theme the given context is used unchanged.
     */
    public static Drawable getDrawableWithTheme(Context context, int resId, Resources.Theme theme) {
        if (theme != null) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, theme);
            wrapper.applyOverrideConfiguration(theme.getResources().getConfiguration());
            context = wrapper;
        }
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Undoes updateThreadContext, so oldState must be the value that call returned. The sentinel
     * means there is nothing to do. A non-snapshot value means the context has a single element:
     * it is found by folding, and its ThreadLocal is set back to oldState. A snapshot restores
     * every element's ThreadLocal from the values saved at the same index.
     */
    public static final void restoreThreadContext(ExecutionContext context, Object oldState) {
        ThreadLocal threadLocal;
        if (oldState == noThreadElements) return;
        if (!(oldState instanceof ThreadStateSnapshot)) {
            Object state = context.fold(null, threadLocalFinder);
            // Throws NullPointerException if the fold found no element.
            state.getClass();
            threadLocal = ((ThreadLocalElement) state).threadLocal;
            threadLocal.set(oldState);
            return;
        }
        ThreadStateSnapshot snapshot = (ThreadStateSnapshot) oldState;
        ThreadLocalElement[] threadLocalElements = snapshot.elements;
        // restore in reverse order of the update
        for (int i = threadLocalElements.length - 1; i >= 0; i--) {
            ThreadLocalElement element = threadLocalElements[i];
            element.getClass();
            threadLocal = element.threadLocal;
            threadLocal.set(snapshot.values[i]);
        }
    }

    /**
     * Runs block as a task tied to the current thread and blocks until it finishes, returning its
     * unboxed result or throwing its failure cause. With no interceptor in context, an event loop
     * for this thread is fetched and added to the context. Otherwise the thread-local loop, which
     * may be null, is used and the given interceptor stays in place. In both branches the standard
     * shared dispatcher is added when the combined context is not that dispatcher and still lacks
     * an interceptor.
     */
    public static final Object runBlocking(ExecutionContext context, Function2 block) {
        try {
            Interceptor interceptor = (Interceptor) context.get(InterceptorKeys.INTERCEPTOR);
            RootScope dispatcher = RootScope.INSTANCE;
            EventLoop eventLoop;
            ExecutionContext combinedContext;
            PoolDispatcher unconfinedDispatcher;
            if (interceptor == null) {
                eventLoop = EventLoops.current();
                combinedContext = ContextBuilders.combine(dispatcher, context.plus(eventLoop), true);
                unconfinedDispatcher = SharedDispatchers.standard;
                if (combinedContext != unconfinedDispatcher && combinedContext.get(InterceptorKeys.INTERCEPTOR) == null) {
                    combinedContext = combinedContext.plus(unconfinedDispatcher);
                }
            } else {
                eventLoop = (EventLoop) EventLoops.local.get();
                combinedContext = ContextBuilders.combine(dispatcher, context, true);
                unconfinedDispatcher = SharedDispatchers.standard;
                if (combinedContext != unconfinedDispatcher && combinedContext.get(InterceptorKeys.INTERCEPTOR) == null) {
                    combinedContext = combinedContext.plus(unconfinedDispatcher);
                }
            }
            BlockingTask coroutine = new BlockingTask(combinedContext, Thread.currentThread(), eventLoop);
            coroutine.start(StartMode.DEFAULT, coroutine, block);
            EventLoop taskEventLoop = coroutine.eventLoop;
            if (taskEventLoop != null) {
                // Raises the loop's use count before waiting; the finally block lowers it again,
                // even when the wait throws.
                taskEventLoop.incrementUseCount(false);
            }
            try {
                // park the current thread until the task leaves its pending state
                while (true) {
                    // With an event loop, one event is processed and its return value becomes the
                    // park time. Without one the thread parks for Long.MAX_VALUE until it is
                    // unparked. The state check comes after each event, so work the task depends
                    // on can run on this thread.
                    long parkTime = taskEventLoop != null ? taskEventLoop.processNextEvent() : Long.MAX_VALUE;
                    if (!(coroutine.state() instanceof PendingState)) {
                        break;
                    }
                    LockSupport.parkNanos(coroutine, parkTime);
                    if (Thread.interrupted()) {
                        // Thread.interrupted clears the flag. Cancelling does not leave the loop,
                        // which still waits until the task is out of its pending state.
                        coroutine.cancelWith(new InterruptedException());
                    }
                }
            } finally {
                if (taskEventLoop != null) {
                    taskEventLoop.decrementUseCount(false);
                }
            }
            // A FailedState result has its cause thrown as is; any other state is returned as the
            // result.
            Object state = StateBoxes.unbox(coroutine.state());
            FailedState failure;
            if (state instanceof FailedState) {
                failure = (FailedState) state;
            } else {
                failure = null;
            }
            if (failure != null) {
                throw failure.cause;
            }
            return state;
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw is never reached; it only lets the catch block
            // end in a throw. Checked throwables pass through unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets up three channels on binaryMessenger, for cancel, ignore and proceed, all sharing one
     * task queue. The queue comes from pigeonApi's registrar when there is one, and otherwise is a
     * new ConcurrencyLimiter(1). The handler index 0, 1 or 2 picks which action a channel serves.
     * With a null pigeonApi every channel gets a null handler instead.
     */
    public static void setupClientCertRequest(EngineMessenger binaryMessenger, ClientCertRequestApi pigeonApi) {
        TaskQueue backgroundTaskQueue;
        ProxyApiRegistrar binaryMessengerWrapper;
        // Null check: a null messenger throws before any channel is created.
        binaryMessenger.getClass();
        if (pigeonApi != null) {
            if ((binaryMessengerWrapper = pigeonApi.registrar) != null) {
                backgroundTaskQueue = binaryMessengerWrapper.taskQueue();
            } else {
                backgroundTaskQueue = new ConcurrencyLimiter(1);
            }
        } else {
            ConcurrencyLimiter fakeTaskLimiter = new ConcurrencyLimiter(1);
            backgroundTaskQueue = fakeTaskLimiter;
        }
        MultiHolder basicMessageChannel = new MultiHolder(3, binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.cancel", backgroundTaskQueue);
        if (pigeonApi != null) {
            basicMessageChannel.setMethodCallHandler(new ClientCertRequestHandler(pigeonApi, 0));
        } else {
            basicMessageChannel.setMethodCallHandler(null);
        }

        MultiHolder basicMessageChannel2 = new MultiHolder(3, binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.ignore", backgroundTaskQueue);
        if (pigeonApi != null) {
            basicMessageChannel2.setMethodCallHandler(new ClientCertRequestHandler(pigeonApi, 1));
        } else {
            basicMessageChannel2.setMethodCallHandler(null);
        }

        MultiHolder basicMessageChannel3 = new MultiHolder(3, binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.proceed", backgroundTaskQueue);
        if (pigeonApi != null) {
            basicMessageChannel3.setMethodCallHandler(new ClientCertRequestHandler(pigeonApi, 2));
        } else {
            basicMessageChannel3.setMethodCallHandler(null);
        }
    }

    /**
     * Counts the context's thread-local elements by folding from 0; a null fold result throws
     * NullPointerException.
     */
    public static final Object foldCount(ExecutionContext context) {
        Object state = context.fold(0, countFolder);
        state.getClass();
        return state;
    }

    /**
     * Builds the familiar "{k=v, k2=v2}" form, with an initial buffer of 8 chars per entry capped
     * at 2^30. For {a=1, b=2}: size 2 gives capacity 16, then "{", "a=1", ", ", "b=2", "}" gives
     * "{a=1, b=2}". An empty map gives "{}".
     */
    public static String mapToString(Map mappings) {
        int size = mappings.size();
        ListUtils.checkNonnegative(size, "size");
        StringBuilder joiner = new StringBuilder((int) Math.min(size * 8L, 1073741824L));
        joiner.append('{');
        boolean isFirst = true;
        for (Map.Entry entry : (Set<Map.Entry>) mappings.entrySet()) {
            if (!isFirst) joiner.append(", ");
            joiner.append(entry.getKey()).append('=').append(entry.getValue());
            isFirst = false;
        }
        joiner.append('}');
        return joiner.toString();
    }

    /**
     * Turns a token-class byte from lookupByte into text for parse error messages. Class 0, 3 and
     * every other unlisted value fall to "valid token"; 127 marks an invalid token.
     */
    public static final String tokenDescription(byte token) {
        switch (token) {
            case 1:
                return "quotation mark '\"'";
            case 2:
                return "string escape sequence '\\'";
            case 4:
                return "comma ','";
            case 5:
                return "colon ':'";
            case 6:
                return "start of the object '{'";
            case 7:
                return "end of the object '}'";
            case 8:
                return "start of the array '['";
            case 9:
                return "end of the array ']'";
            case 10:
                return "end of the input";
            case 127:
                return "invalid token";
            default:
                return "valid token";
        }
    }

    /**
     * A null oldState is replaced with the element count. A zero count returns the sentinel. Any
     * other count builds a snapshot of that many slots, filled by folding with
     * threadStateAppender. Otherwise oldState is taken as the single ThreadLocalElement: its
     * ThreadLocal receives element.value, and the previous value is returned. The return value is
     * what restoreThreadContext expects.
     */
    public static final Object updateThreadContext(ExecutionContext context, Object oldState) {
        ThreadLocal tl;
        Object previous;
        if (oldState == null) {
            oldState = foldCount(context);
        }
        // identity check against the cached zero count
        if (oldState == Integer.valueOf(0)) {
            return noThreadElements;
        }
        if (oldState instanceof Integer) {
            return context.fold(new ThreadStateSnapshot(((Number) oldState).intValue(), context), threadStateAppender);
        }
        ThreadLocalElement element = (ThreadLocalElement) oldState;
        tl = element.threadLocal;
        previous = tl.get();
        tl.set(element.value);
        return previous;
    }

    /**
     * Converts a Java value into something org.json accepts. null becomes JSONObject.NULL, and
     * JSON values pass through. Collections and arrays become JSONArrays, and maps become
     * JSONObjects, each converted element by element. Boxed primitives and strings are kept as
     * they are. Other java.* objects become their toString, and anything else gives null. A thrown
     * exception makes only the value being converted null: a map with a non-String key fails its
     * cast and the whole map becomes null.
     */
    public static Object toJsonValue(Object obj) {
        if (obj == null) {
            return JSONObject.NULL;
        }
        if (!(obj instanceof JSONArray)) {
            if (obj instanceof JSONObject) {
                return obj;
            } else if (obj.equals(JSONObject.NULL)) {
                return obj;
            }
            try {
                if (obj instanceof Collection) {
                    JSONArray arr = new JSONArray();
                    Iterator iterator = ((Collection) obj).iterator();
                    while (iterator.hasNext()) {
                        arr.put(toJsonValue(iterator.next()));
                    }
                    return arr;
                }
                if (obj.getClass().isArray()) {
                    JSONArray arr = new JSONArray();
                    int len = Array.getLength(obj);
                    for (int idx = 0; idx < len; idx++) {
                        arr.put(toJsonValue(Array.get(obj, idx)));
                    }
                    return arr;
                } else if (obj instanceof Map) {
                    JSONObject objVal = new JSONObject();
                    Iterator<Map.Entry> iterator = ((Map) obj).entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = iterator.next();
                        objVal.put((String) entry.getKey(), toJsonValue(entry.getValue()));
                    }
                    return objVal;
                } else {
                    // These boxed types and String are valid JSON values in org.json, so they are
                    // returned unchanged.
                    if (obj instanceof Boolean || obj instanceof Byte || obj instanceof Character || obj instanceof Double || obj instanceof Float || obj instanceof Integer || obj instanceof Long || obj instanceof Short) {
                        return obj;
                    } else if (obj instanceof String) {
                        return obj;
                    } else {
                        Class c = obj.getClass();
                        // Types from java.* packages, such as BigDecimal or Date, fall back to
                        // their string form; any other type converts to null.
                        if (c.getPackage().getName().startsWith("java.")) {
                            return obj.toString();
                        } else {
                            return null;
                        }
                    }
                }
            } catch (Exception exc) {
                return null;
            }
        }
        return obj;
    }

    /**
     * Replaces only "%s" placeholders, in order, with safeToString of each argument. Unused
     * placeholders stay as literal text, and surplus arguments are appended in brackets. Trace
     * ("x=%s", 1, 2, 3): the first "%s" is at index 2, so "x=" and "1" are appended and the search
     * resumes at 4. No further placeholder is found, so the loop stops with idx 1, and the tail "
     * [2, 3]" yields "x=1 [2, 3]". ("a=%s b=%s", 1) gives "a=1 b=%s".
     */
    public static String lenientFormat(String str, Object... argsArr) {
        // Presizes the buffer at 16 chars per argument on top of the template length; a null
        // template throws here.
        StringBuilder builder = new StringBuilder(str.length() + argsArr.length * 16);
        int argsLen = argsArr.length;
        int idx;
        int strLastIdx = 0;
        for (idx = 0; idx < argsLen; idx++) {
            int strPlaceHolderIdx = str.indexOf("%s", strLastIdx);
            if (strPlaceHolderIdx != -1) {
                builder.append(str, strLastIdx, strPlaceHolderIdx);
                builder.append(safeToString(argsArr[idx]));
                strLastIdx = strPlaceHolderIdx + 2;
            } else {
                break;
            }
        }
        builder.append(str, strLastIdx, str.length());
        // leftover arguments are appended in square brackets
        if (idx < argsArr.length) {
            String sep = " [";
            while (idx < argsArr.length) {
                builder.append(sep);
                builder.append(safeToString(argsArr[idx]));
                sep = ", ";
                idx += 1;
            }
            builder.append(']');
        }

        return builder.toString();
    }

    /**
     * Reads the list stored at fieldOffset in obj. If it is not mutable, it is replaced with the
     * list from withCapacity and written back into the same field, so later calls find that list.
     * The new capacity is double the size, or 10 when empty: size 4 gives 8. Every stored list
     * must be an AbstractProtoList, or the cast throws.
     */
    public static final ProtoList getMutableList(long fieldOffset, Object obj) {
        ProtoList list = (ProtoList) UnsafeAccess.getObject(fieldOffset, obj);
        if (!((AbstractProtoList) list).isMutable) {
            int size = list.size();
            list = list.withCapacity(size == 0 ? 10 : size << 1);
            UnsafeAccess.putObject(fieldOffset, obj, list);
        }
        return list;
    }

    /**
     * Returns "null" for null and otherwise the object's toString. If toString throws an
     * Exception, the failure is logged at WARNING and the text "<ClassName@hexIdentityHash threw
     * ExceptionClassName>" is returned instead, so formatting never fails on a bad argument.
     * Errors are not caught.
     */
    public static String safeToString(Object obj) {
        if (obj == null) {
            return "null";
        }
        try {
            return obj.toString();
        } catch (Exception e) {
            String className = obj.getClass().getName();
            String hash = Integer.toHexString(System.identityHashCode(obj));
            String objectToString = new StringBuilder(className.length() + 1 + hash.length()).append(className).append('@').append(hash).toString();
            Logger logger = Logger.getLogger("com.google.common.base.Strings");
            logger.logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectToString), e);
            String exceptionName = e.getClass().getName();
            StringBuilder builder = new StringBuilder(objectToString.length() + 8 + exceptionName.length() + 1);
            BuilderUtils.appendAll(builder, "<", objectToString, " threw ", exceptionName);
            return builder.append(">").toString();
        }
    }

    /**
     * For tag 12 the hash comes from the simple class name that toString returns, so every
     * instance of the same concrete class gets the same hash.
     */
    @Override
    public int hashCode() {
        switch (typeTag) {
            case 12:
                return toString().hashCode();
            default:
                return super.hashCode();
        }
    }

    /**
     * For tag 12, returns the runtime class's simple name from ClassRefs; a null name throws
     * NullPointerException.
     */
    @Override
    public String toString() {
        switch (typeTag) {
            case 12:
                String simpleName = ClassRefs.of(this.getClass()).simpleName();
                simpleName.getClass();
                return simpleName;
            default:
                return super.toString();
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at run time, so thrown leaves unchanged,
        // checked or not. The RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
