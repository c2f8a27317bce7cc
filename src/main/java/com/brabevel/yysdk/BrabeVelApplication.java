package com.brabevel.yysdk;

import android.app.Application;

/**
 * Application class a game may extend for the SDK; the plugins are registered by BrabeVel.onCreate.
 */
public class BrabeVelApplication extends Application {
}
