package unnamed;

/** okhttp3.Protocol's HTTP/1 values, as StatusLineParser names them. */
public enum HttpProtocol {
    HTTP_1_0,
    HTTP_1_1
}
