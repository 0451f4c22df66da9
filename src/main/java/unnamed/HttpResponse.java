package unnamed;

import okhttp3.Headers;

/** OkHttp Response as the tree reads it: the exchange that produced it and its headers. */
public class HttpResponse {
    public Exchange exchange;
    public Headers headers;
}
