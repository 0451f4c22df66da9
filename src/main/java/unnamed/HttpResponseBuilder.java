/*
 * Collects an exchange, headers and body and turns them into an HttpResponse; build() is the
 * reverse of HttpResponse.newBuilder(), so a response can be copied, edited and rebuilt.
 */
package unnamed;

import okhttp3.Headers;
import okhttp3.ResponseBody;

/** OkHttp Response.Builder, for the fields HttpResponse has. */
public class HttpResponseBuilder {
    public Exchange exchange;
    public Headers headers;
    public ResponseBody body;

    /**
     * Each call makes a new HttpResponse that points to the same exchange, headers and body
     * objects, so later changes to the builder do not affect responses already built.
     */
    public HttpResponse build() {
        HttpResponse response = new HttpResponse();
        response.exchange = exchange;
        response.headers = headers;
        response.body = body;
        return response;
    }
}
