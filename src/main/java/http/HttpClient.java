package http;

import okhttp3.OkHttpClient;

/** An HTTP client over OkHttp. */
public final class HttpClient {
    final OkHttpClient okHttp = new OkHttpClient();

    /** Lets the client's threads and connections go once its calls are done. */
    public void shutdown() {
        okHttp.dispatcher().executorService().shutdown();
        okHttp.connectionPool().evictAll();
    }
}
