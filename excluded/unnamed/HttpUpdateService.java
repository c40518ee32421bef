/*
 * Serves the update checker over HTTP. Each method builds a request object, attaches it to a new
 * `RequestCall` and enqueues it with an adapter that wraps the caller's callback. GET appends the
 * params, sorted by key, as a query string. POST sends either a JSON body or form fields,
 * depending on `useJsonBody`. Downloads are tagged with their url, and `cancelDownload` scans the
 * shared dispatcher's queued and running calls for that tag.
 */
package unnamed;

import android.net.Uri;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Update-check HTTP service; useJsonBody picks a JSON body over form encoding for POST.
 */
public final class HttpUpdateService implements IUpdateHttpService {

    /**
     * Read on every `asyncPost` and defaults to false. False sends the sorted string copy as form
     * fields, and true serializes the original params map to JSON.
     */
    public boolean useJsonBody;

    /**
     * Copies params into a key-sorted map with every value turned into a string, so query order is
     * stable. Keys must be Strings and values non-null.
     */
    public static TreeMap copyToTreeMap(Map paramsMap) {
        // Sorting fixes query order: {v=2, a=x} always yields a before v.
        TreeMap copy = new TreeMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) paramsMap.entrySet()) {
            // Values are stringified, so an Integer 5 becomes "5". A null map fails at
            // `entrySet()` with NullPointerException.
            copy.put((String) entry.getKey(), entry.getValue().toString());
        }
        return copy;
    }

    @Override
    public final void asyncGet(String haltedUrl, Map params, IUpdateHttpService.Callback callback) {
        TreeMap paramsCopy = copyToTreeMap(params);
        if (haltedUrl != null && !paramsCopy.isEmpty()) {
            Uri.Builder builder = Uri.parse(haltedUrl).buildUpon();

            for (String key : (Set<String>) paramsCopy.keySet()) {
                builder.appendQueryParameter(key, (String) paramsCopy.get(key));
            }

            haltedUrl = builder.build().toString();
        }

        // The sorted params also go to the request alongside the rebuilt url. The tag is null, so
        // `cancelDownload` never matches this call.
        GetRequest getRequest = new GetRequest(haltedUrl, null, paramsCopy);
        RequestCall kOkHttpClient = new RequestCall();
        kOkHttpClient.request = getRequest;
        kOkHttpClient.enqueue(new GetCallbackAdapter(callback));
    }

    @Override
    public final void asyncPost(String url, Map params, IUpdateHttpService.Callback callback) {
        RequestCall kOkHttpClient;
        if (useJsonBody) {
            // Serializes the original map, not a sorted string copy, so value types are kept.
            String paramInString = UpdateUtils.toJson(params);
            ContentType contentType = null;
            try {
                // A parse failure leaves contentType null, and the request default is used below.
                contentType = ContentType.parse("application/json; charset=utf-8");
            } catch (IllegalArgumentException e) {
            }

            JsonPostRequest httpParams = new JsonPostRequest(url, null, null);
            httpParams.content = paramInString;
            httpParams.contentType = contentType;

            // Null JSON content is rejected before any call is created.
            if (paramInString == null) {
                EventDispatcher.throwIllegalArgument("the content can not be null !");
                return;
            }
            if (contentType == null) {
                httpParams.contentType = JsonPostRequest.DEFAULT_CONTENT_TYPE;
            }

            kOkHttpClient = new RequestCall();
            kOkHttpClient.request = httpParams;
        } else {
            // Form post with no files; this list stays empty.
            ArrayList formFieldList = new ArrayList<>();
            TreeMap paramsCopy = copyToTreeMap(params);

            // Form posts also carry a null tag.
            FormPostRequest httpParams3 = new FormPostRequest(url, null, paramsCopy);
            httpParams3.files = formFieldList;

            RequestCall kOkHttpClient2 = new RequestCall();
            kOkHttpClient2.request = httpParams3;
            kOkHttpClient = kOkHttpClient2;
        }
        // Both branches share this one enqueue and callback adapter.
        kOkHttpClient.enqueue(new PostCallbackAdapter(callback));
    }

    @Override
    public final void download(String url, String path, String fileName, IUpdateHttpService.DownloadCallback callback) {
        // the url doubles as the request tag so cancelDownload can find it
        GetRequest params = new GetRequest(url, url, null);
        RequestCall kOkHttpClient = new RequestCall();
        kOkHttpClient.request = params;
        // The adapter receives the target path and file name together with the callback.
        kOkHttpClient.enqueue(new DownloadCallbackAdapter(path, fileName, callback));
    }

    @Override
    public final void cancelDownload(String url) {
        // Cancellation works through the shared client's dispatcher rather than through any call
        // kept by this service.
        CrashFileRef instanceRef = CrashFileRef.instance(null);
        Dispatcher dispatcher = ((HttpClientHolder) instanceRef.client).dispatcher;
        List queuedCalls;
        // The call lists are copied while holding the dispatcher's lock, and the copies are walked
        // after the lock is released, so cancel runs without that lock held.
        synchronized (dispatcher) {
            ArrayList arrayList = new ArrayList<>();
            for (QueuedCall queued : (ArrayDeque<QueuedCall>) dispatcher.pending) {
                arrayList.add(queued.call);
            }
            queuedCalls = Collections.unmodifiableList(arrayList);
        }

        Iterator iterator = queuedCalls.iterator();
        while (iterator.hasNext()) {
            Class<Object> tagType = Object.class;
            ActiveHttpCall call = (ActiveHttpCall) iterator.next();
            // Tags are looked up under Object.class. A call with no tag gives null, and
            // `url.equals(null)` is false, so untagged GET and POST calls are skipped.
            if (url.equals(tagType.cast(call.request.tags.get(Object.class)))) {
                call.transmitter.cancel();
            }
        }

        // The dispatcher is read again for the running calls. A call that moved from queued to
        // running between the two scans is still caught.
        Dispatcher runningDispatcher = ((HttpClientHolder) instanceRef.client).dispatcher;
        List runningCalls;
        synchronized (runningDispatcher) {
            ArrayList arrayList2 = new ArrayList<>();
            // Running calls come from both the current deque and the active queued wrappers.
            arrayList2.addAll((ArrayDeque) runningDispatcher.current);
            for (QueuedCall queued : (ArrayDeque<QueuedCall>) runningDispatcher.active) {
                arrayList2.add(queued.call);
            }
            runningCalls = Collections.unmodifiableList(arrayList2);
        }

        Iterator iterator2 = runningCalls.iterator();
        while (iterator2.hasNext()) {
            Class<Object> tagType = Object.class;
            ActiveHttpCall call = (ActiveHttpCall) iterator2.next();
            // Uses the same url match as the queued scan, applied to running calls.
            if (url.equals(tagType.cast(call.request.tags.get(Object.class)))) {
                call.transmitter.cancel();
            }
        }
    }

}
