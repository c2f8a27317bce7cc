/* Stand-in for the Cocos2d-x engine's bundled okhttp (not served here): hands every call on to com.squareup okhttp3. */
package org.cocos2dx.okhttp3;

public final class Response {
    final okhttp3.Response delegate;

    Response(okhttp3.Response delegate) {
        this.delegate = delegate;
    }

    public int code() {
        return delegate.code();
    }

    public ResponseBody body() {
        return new ResponseBody(delegate.body());
    }
}
