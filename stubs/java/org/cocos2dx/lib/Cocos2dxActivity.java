/*
 * Stand-in for the Cocos2d-x engine's activity (not served here): an Activity whose GL thread, where the
 * game's JS engine runs, is played by the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.activity = this;
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
