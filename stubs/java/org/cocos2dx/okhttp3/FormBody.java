/* Stand-in for the Cocos2d-x engine's bundled okhttp (not served here): hands every call on to com.squareup okhttp3. */
package org.cocos2dx.okhttp3;

public final class FormBody extends RequestBody {

    private FormBody(okhttp3.FormBody delegate) {
        super(delegate);
    }

    public static final class Builder {
        private final okhttp3.FormBody.Builder delegate = new okhttp3.FormBody.Builder();

        public Builder add(String name, String value) {
            delegate.add(name, value);
            return this;
        }

        public FormBody build() {
            return new FormBody(delegate.build());
        }
    }
}
