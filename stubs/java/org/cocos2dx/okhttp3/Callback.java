/* Stand-in for the Cocos2d-x engine's bundled okhttp (not served here): hands every call on to com.squareup okhttp3. */
package org.cocos2dx.okhttp3;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
