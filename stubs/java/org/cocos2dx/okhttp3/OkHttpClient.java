/* Stand-in for the Cocos2d-x engine's bundled okhttp (not served here): hands every call on to com.squareup okhttp3. */
package org.cocos2dx.okhttp3;

import java.util.concurrent.TimeUnit;

public class OkHttpClient {
    final okhttp3.OkHttpClient delegate;

    /**
     * Private in this stub, so only Builder makes clients; okhttp's OkHttpClient also has a public
     * no-argument constructor.
     */
    private OkHttpClient(okhttp3.OkHttpClient delegate) {
        this.delegate = delegate;
    }

    public Call newCall(Request request) {
        return new Call(delegate.newCall(request.delegate));
    }

    public static final class Builder {
        private final okhttp3.OkHttpClient.Builder delegate = new okhttp3.OkHttpClient.Builder();

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            delegate.connectTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            delegate.writeTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            delegate.readTimeout(timeout, unit);
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(delegate.build());
        }
    }
}
