/* Stand-in for the Cocos2d-x engine's bundled okhttp (not served here): hands every call on to com.squareup okhttp3. */
package org.cocos2dx.okhttp3;

public final class MediaType {
    final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    public static MediaType parse(String string) {
        return new MediaType(okhttp3.MediaType.parse(string));
    }
}
