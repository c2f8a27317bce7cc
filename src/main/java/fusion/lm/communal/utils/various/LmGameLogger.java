/*
 * Writes debug and error logs only while showLog is on. The d overload without a tag uses
 * lmgame_sdk.
 */
package fusion.lm.communal.utils.various;

import android.util.Log;

/**
 * 调试日志: shown while init(true) (ReleaseSwitch.SHOW_LOG).
 */
public class LmGameLogger {
    private static final String TAG = "lmgame_sdk";
    /**
     * Starts as true, so logs print until init(false) is called.
     */
    private static boolean showLog = true;

    public static void init(boolean show) {
        showLog = show;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (showLog) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (showLog) {
            Log.e(tag, msg);
        }
    }
}
