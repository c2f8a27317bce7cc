/*
 * Writes each message to the debug log. When not online, it also appends the message and the
 * caller's class name to a trace file in the cache directory, which it looks up on first use.
 */
package fusion.lm.communal.utils.various;

import android.content.Context;

import fusion.lm.communal.ReleaseSwitch;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Trace of the lifecycle calls: off line (ReleaseSwitch.ON_LINE false) each line is appended to
 * lm_sdk_trace.txt in the app's cache directory.
 */
public class SdkFileUtil {
    private static final SdkFileUtil instance = new SdkFileUtil();
    private File cacheDir;

    public static SdkFileUtil getInstence() {
        return instance;
    }

    public void initCacheDirPath(Context context) {
        cacheDir = context.getCacheDir();
    }

    /**
     * Synchronized so that concurrent writers do not interleave lines in the file.
     */
    public synchronized void write(String msg, Context context) {
        LmGameLogger.d("lmgame_sdk", msg);
        if (ReleaseSwitch.ON_LINE) {
            return;
        }
        if (cacheDir == null) {
            // If initCacheDirPath was not called first, the directory comes from the first context
            // that writes.
            initCacheDirPath(context);
        }
        try (FileWriter writer = new FileWriter(new File(cacheDir, "lm_sdk_trace.txt"), true)) {
            writer.write(msg + "    " + context.getClass().getName() + "\n");
        } catch (IOException e) {
            LmGameLogger.e("lmgame_sdk", "trace write failed: " + e);
        }
    }
}
