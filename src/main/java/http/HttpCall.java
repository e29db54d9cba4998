package http;

import java.io.IOException;

import core.ResponseCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** One asynchronous GET: OkHttp runs it and hands the outcome to the callback on its own thread. */
public final class HttpCall {
    private final HttpClient client;
    private final HttpRequest request;

    public HttpCall(HttpClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    public void enqueue(ResponseCallback callback) {
        HttpUrl url = request.url == null ? null : HttpUrl.parse(request.url);
        if (url == null) {
            // Text that is no URL fails like an unreachable address: on OkHttp's thread, never in the caller.
            IOException error = new IOException("Not a URL: " + request.url);
            client.okHttp.dispatcher().executorService().execute(() -> callback.onFailure(error));
            return;
        }
        client.okHttp.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    callback.onResponse(r.code(), r.body().string());
                }
            }
        });
    }
}
