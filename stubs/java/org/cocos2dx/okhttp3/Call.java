/* Stand-in for the Cocos2d-x engine's bundled okhttp (not served here): hands every call on to com.squareup okhttp3. */
package org.cocos2dx.okhttp3;

import java.io.IOException;

public final class Call {
    final okhttp3.Call delegate;

    Call(okhttp3.Call delegate) {
        this.delegate = delegate;
    }

    public void enqueue(final Callback responseCallback) {
        delegate.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                responseCallback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                responseCallback.onResponse(Call.this, new Response(response));
            }
        });
    }
}
