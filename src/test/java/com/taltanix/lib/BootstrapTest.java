/*
 * Starts the game once and checks three results of its bootstrap: the distinct id pushed to JS
 * equals the analytics manager's id, the bugly appId read through AppConstants has the server's
 * value, and JsToJava reports SDK loading finished as 1.
 */
package com.taltanix.lib;

import static org.junit.Assert.assertEquals;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.sdk.tadata.TADataSdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's start loads the remote config, records the device and pushes the distinct id to JS. */
@RunWith(RobolectricTestRunner.class)
public class BootstrapTest {

    @After
    public void tearDown() {
        // Ends the game after each test, so the next test starts it again.
        GameTests.end();
    }

    @Test
    public void startLoadsConfigAndPushesDistinctId() {
        GameTests.start();
        String js = GameTests.js("bp.platform.appInfo.distinctId");
        assertEquals("bp.platform.appInfo.distinctId = '" + TADataSdkManager.getInstance().getDistinctId() + "'", js);
        assertEquals("stub-bugly-20000", AppConstants.Core.sdkKey("bugly", "appId", null));
        assertEquals(1, JsToJava.isSdkLoadFinish());
    }
}
