/*
 * Routes a WebView client-certificate request to one of three actions fixed by the int passed to
 * the constructor: 0 cancels the request, 1 ignores it, and any other value proceeds with a
 * private key and certificate chain. The incoming object is a list whose first element is the
 * ClientCertRequest. For proceed, elements 1 and 2 hold the PrivateKey and a list of
 * X509Certificate. Once the request is reached, each branch turns success into
 * BaseMetadata.l(null) and any throwable into a three-string error result, and passes that to
 * resultSink.g.
 */
package unnamed;

import android.util.Log;
import android.webkit.ClientCertRequest;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

public final class ClientCertRequestHandler implements RequestHandler {
    public final int action;
    public final CertRequestState handler;

    public ClientCertRequestHandler(CertRequestState certRequestState, int i) {
        this.action = i;
        this.handler = certRequestState;
    }

    @Override
    public final void handle(Object obj, ResultSink resultSink) {
        List l;
        List l2;
        List l3;
        // The action is fixed per instance, so one handler object always performs the same
        // operation on every call.
        switch (this.action) {
            case 0:
                // getClass serves as a null check, so a null argument list throws
                // NullPointerException before any element is read and before any result is sent.
                obj.getClass();
                Object obj2 = ((List) obj).get(0);
                obj2.getClass();
                ClientCertRequest clientCertRequest = (ClientCertRequest) obj2;
                try {
                    this.handler.getClass();
                    clientCertRequest.cancel();
                    l = BaseMetadata.l(null);
                } catch (Throwable e) {
                    // An ApiError passes its own three fields through unchanged. Any other
                    // throwable is described by its simple class name, its toString, and a string
                    // combining its cause and full stack trace.
                    if (e instanceof ApiError) {
                        ApiError e2 = (ApiError) e;
                        l = CoroutineUtils.P(e2.p, e2.q, e2.r);
                    } else {
                        l = CoroutineUtils.P(e.getClass().getSimpleName(), e.toString(), "Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e));
                    }
                }
                // The result is sent on success and on failure alike, so once the request call is
                // reached the sink always gets exactly one reply.
                resultSink.g(l);
                return;
            case 1:
                obj.getClass();
                Object obj3 = ((List) obj).get(0);
                obj3.getClass();
                ClientCertRequest clientCertRequest2 = (ClientCertRequest) obj3;
                try {
                    this.handler.getClass();
                    clientCertRequest2.ignore();
                    l2 = BaseMetadata.l(null);
                } catch (Throwable e3) {
                    if (e3 instanceof ApiError) {
                        ApiError e4 = (ApiError) e3;
                        l2 = CoroutineUtils.P(e4.p, e4.q, e4.r);
                    } else {
                        l2 = CoroutineUtils.P(e3.getClass().getSimpleName(), e3.toString(), "Cause: " + e3.getCause() + ", Stacktrace: " + Log.getStackTraceString(e3));
                    }
                }
                resultSink.g(l2);
                return;
            default:
                obj.getClass();
                List list = (List) obj;
                Object obj4 = list.get(0);
                obj4.getClass();
                ClientCertRequest clientCertRequest3 = (ClientCertRequest) obj4;
                // Elements 1 and 2 are read outside the try, so a list that is too short or holds
                // nulls throws here and no result reaches the sink.
                Object obj5 = list.get(1);
                obj5.getClass();
                PrivateKey privateKey = (PrivateKey) obj5;
                Object obj6 = list.get(2);
                obj6.getClass();
                List list2 = (List) obj6;
                try {
                    this.handler.getClass();
                    // Passing a zero-length array lets toArray allocate one sized to the list, so
                    // a two-certificate chain becomes an X509Certificate[2].
                    clientCertRequest3.proceed(privateKey, (X509Certificate[]) list2.toArray(new X509Certificate[0]));
                    l3 = BaseMetadata.l(null);
                } catch (Throwable e5) {
                    if (e5 instanceof ApiError) {
                        ApiError e6 = (ApiError) e5;
                        l3 = CoroutineUtils.P(e6.p, e6.q, e6.r);
                    } else {
                        l3 = CoroutineUtils.P(e5.getClass().getSimpleName(), e5.toString(), "Cause: " + e5.getCause() + ", Stacktrace: " + Log.getStackTraceString(e5));
                    }
                }
                resultSink.g(l3);
                return;
        }
    }
}
