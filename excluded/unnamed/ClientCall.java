/*
 * Runs one HTTP request through an ordered list of interceptors and returns the response. create
 * builds the call and attaches a CallCanceler that holds a reference back to it; the chain
 * receives that canceler, and it is checked once the chain returns. Interceptors run in this
 * order: the client's own, then fixed built-in ones, then network interceptors, then a final core
 * interceptor. Every exit from getResponseWithInterceptorChain passes through canceler.finish.
 * clone makes a fresh call for the same client and request.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class ClientCall implements Cloneable {
    public final HttpClient client;
    public final HttpRequest originalRequest;
    public CallCanceler canceler;
    public boolean executed;

    public ClientCall(HttpClient client, HttpRequest originalRequest) {
        this.client = client;
        this.originalRequest = originalRequest;
    }

    /**
     * Use this rather than the constructor, because the constructor leaves canceler null and every
     * other method dereferences it.
     */
    public static ClientCall create(HttpClient client, HttpRequest originalRequest) {
        ClientCall clientCall = new ClientCall(client, originalRequest);
        clientCall.canceler = new CallCanceler(client, clientCall);
        return clientCall;
    }

    public final HttpResponse getResponseWithInterceptorChain() throws IOException {
        ArrayList interceptors = new ArrayList();
        HttpClient httpClient = this.client;
        interceptors.addAll(httpClient.interceptors);
        interceptors.add(new ClientInterceptor(httpClient, 1));
        interceptors.add(new ClientInterceptor(httpClient.cookieJar, 0));
        interceptors.add(new CoreInterceptor(0));
        interceptors.add(new CoreInterceptor(2));
        interceptors.addAll(httpClient.networkInterceptors);
        interceptors.add(new CoreInterceptor(1));
        InterceptorChain chain = new InterceptorChain(interceptors, this.canceler, null, 0, this.originalRequest, this, httpClient.connectTimeout, httpClient.readTimeout, httpClient.writeTimeout);
        HttpResponse response;
        try {
            response = chain.proceed(this.originalRequest);
            // A cancel that lands while the chain is running closes the response and throws
            // "Canceled", which the IOException handler below then routes through finish.
            if (this.canceler.isCanceled()) {
                IoUtil.closeQuietly(response);
                throw new IOException("Canceled");
            }
        } catch (IOException e) {
            // The exception thrown here is whatever finish returns for e, not necessarily e
            // itself.
            throw this.canceler.finish(e);
        } catch (Throwable th) {
            this.canceler.finish(null);
            throw th;
        }
        this.canceler.finish(null);
        return response;
    }

    public final String describe() {
        // For example, a canceled call yields "canceled call to " followed by the redacted URL.
        return new StringBuilder(this.canceler.isCanceled() ? "canceled " : "").append("call").append(" to ").append(this.originalRequest.url.redact()).toString();
    }

    @Override
    public final Object clone() {
        // The copy gets its own canceler and an unset executed flag.
        return create(this.client, this.originalRequest);
    }
}
