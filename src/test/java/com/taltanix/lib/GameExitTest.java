package com.taltanix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallatro.h5game.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

/** G6: exitApp goes down the chain to the channel's exit confirm, then the game finishes and the process ends. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("removal")
public class GameExitTest {
    private Integer exitStatus;

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        GameTests.end();
    }

    @Test
    public void exitAppFinishesTheGameAndEndsTheProcess() {
        GameActivity activity = GameTests.start().get();
        GameTests.js("bp.platform.appInfo.distinctId");
        // The process end is caught here, so the test's JVM goes on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
        JsToJava.exitApp();
        try {
            GameTests.waitFor("the process end", () -> exitStatus != null);
        } catch (SecurityException e) {
            // thrown where the SDK ends the process
        }
        assertEquals(Integer.valueOf(0), exitStatus);
        assertTrue(activity.isFinishing());
    }
}
