package core;

import java.io.IOException;

import http.HttpClient;

/** Hands a call's outcome to the handler, then lets the client, which served this one call, go. */
public final class ResponseCallback {
    private final ResponseHandler handler;
    private final HttpClient client;

    public ResponseCallback(ResponseHandler handler, HttpClient client) {
        this.handler = handler;
        this.client = client;
    }

    public void onResponse(int code, String body) {
        handler.onResponse(code, body);
        client.shutdown();
    }

    public void onFailure(IOException error) {
        handler.onFailure(error);
        client.shutdown();
    }
}
