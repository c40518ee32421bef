/*
 * Declares the operations of one HTTP exchange: write the request headers and body, flush and
 * finish the request, read the response headers, open the response body, report its length, and
 * cancel.
 */
package unnamed;

import java.io.IOException;

public interface ExchangeCodec {
    void cancel();

    Sink createRequestBody(Request request, long contentLength);

    void finishRequest();

    void flushRequest();

    RealConnection getConnection();

    Source openResponseBody(Response response);

    long reportedContentLength(Response response);

    ResponseBuilder readResponseHeaders(boolean expectContinue);

    void writeRequestHeaders(Request request) throws IOException;
}
