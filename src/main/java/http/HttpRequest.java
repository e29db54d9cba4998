package http;

/** A GET request; its URL is checked only when the call runs. */
public final class HttpRequest {
    final String url;

    private HttpRequest(String url) {
        this.url = url;
    }

    public static final class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(url);
        }
    }
}
