package com.taltanix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallatro.h5game.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Run;

/** exitApp goes down the chain to the channel's exit confirm, then the game finishes and the process ends. */
@RunWith(RobolectricTestRunner.class)
public class GameExitTest {

    @After
    public void tearDown() {
        GameTests.end();
    }

    @Test
    public void exitAppFinishesTheGameAndEndsTheProcess() {
        GameActivity activity = GameTests.start().get();
        GameTests.js("bp.platform.appInfo.distinctId");
        assertEquals(0, Run.exitStatus(JsToJava::exitApp));
        assertTrue(activity.isFinishing());
    }
}
