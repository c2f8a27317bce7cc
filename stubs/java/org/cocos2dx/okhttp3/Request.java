/* Stand-in for the Cocos2d-x engine's bundled okhttp (not served here): hands every call on to com.squareup okhttp3. */
package org.cocos2dx.okhttp3;

public final class Request {
    final okhttp3.Request delegate;

    private Request(okhttp3.Request delegate) {
        this.delegate = delegate;
    }

    public static class Builder {
        private final okhttp3.Request.Builder delegate = new okhttp3.Request.Builder();

        public Builder url(String url) {
            delegate.url(url);
            return this;
        }

        public Builder addHeader(String name, String value) {
            delegate.addHeader(name, value);
            return this;
        }

        public Builder post(RequestBody body) {
            delegate.post(body.delegate);
            return this;
        }

        public Request build() {
            return new Request(delegate.build());
        }
    }
}
