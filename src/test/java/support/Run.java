package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests of every layer share: letting the app run until something holds, and catching its process end. */
@SuppressWarnings("removal")
public final class Run {
    private Run() {
    }

    /** Runs the main looper, its clock 100 ms a step, and lets background requests answer until the condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        until(what, 100, condition);
    }

    /** The same with another clock step; 0 runs only what is due and leaves the clock where it is. */
    public static void until(String what, long clockStepMillis, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMillis));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Runs the action, then the app until it ends its process; the end (System.exit) is caught here and its status given. */
    public static int exitStatus(Runnable action) {
        Integer[] status = new Integer[1];
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int exitStatus) {
                status[0] = exitStatus;
                throw new SecurityException("exit " + exitStatus);
            }
        });
        try {
            action.run();
            until("the process end", () -> status[0] != null);
        } catch (SecurityException e) {
            // thrown where the app ends its process
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }
}
