/*
 * Device stand-in: the phone's system download service (the enabled app com.android.providers.downloads behind
 * DownloadManager). An enqueued request is fetched from its URL on a background thread (the stand-in server
 * serves it) into the request's destination; its state answers DownloadManager.query, observers of
 * content://downloads/my_downloads are told of each step from the download's thread, and ACTION_DOWNLOAD_COMPLETE
 * is sent at the end.
 * The phone's one external storage holds the public directories. Registered as Robolectric shadows in src/test/resources/robolectric.properties.
 */
package device;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;

import android.app.ApplicationPackageManager;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

public final class SystemDownloads {
    public static final String PACKAGE = "com.android.providers.downloads";
    private static final Uri MY_DOWNLOADS = Uri.parse("content://downloads/my_downloads");
    /** The download app's enabled setting; a test may disable it. */
    public static volatile int enabledSetting = COMPONENT_ENABLED_STATE_DEFAULT;
    /** id -> {status, total bytes, bytes so far} */
    private static final Map<Long, long[]> STATES = new ConcurrentHashMap<>();

    private SystemDownloads() {
    }

    @Implements(DownloadManager.class)
    public static class Manager extends ShadowDownloadManager {
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            final long id = super.enqueue(request);
            final ShadowRequest shadow = Shadow.extract(request);
            final File file = new File(shadow.getDestination().getPath());
            STATES.put(id, new long[]{DownloadManager.STATUS_PENDING, -1, 0});
            new Thread(() -> {
                long total = -1;
                long done = 0;
                try {
                    URLConnection connection = new URL(shadow.getUri().toString()).openConnection();
                    total = connection.getContentLengthLong();
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[16 * 1024];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            tell(id, DownloadManager.STATUS_RUNNING, total, done);
                        }
                    }
                    tell(id, DownloadManager.STATUS_SUCCESSFUL, total, done);
                } catch (Exception e) {
                    tell(id, DownloadManager.STATUS_FAILED, total, done);
                }
            }, "system-download-" + id).start();
            return id;
        }

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
            long[] ids = ((ShadowDownloadManager.ShadowQuery) Shadow.extract(query)).getIds();
            for (long id : ids) {
                long[] state = STATES.get(id);
                if (state != null) {
                    cursor.addRow(new Object[]{id, state[0], state[1], state[2]});
                }
            }
            return cursor;
        }

        /**
         * Sets the state and tells the app as the system would: observers from this thread (the provider's
         * binder thread; an observer with a handler hears on its handler's thread), the broadcast on the main thread.
         */
        private static void tell(final long id, final long status, final long total, final long done) {
            STATES.put(id, new long[]{status, total, done});
            RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MY_DOWNLOADS, null);
            if (status != DownloadManager.STATUS_RUNNING) {
                new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                        new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)));
            }
        }
    }

    /** One external storage holds the public directories (Download, …), as on a phone. */
    @Implements(Environment.class)
    public static class Storage extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStorageDirectory() {
            return ShadowEnvironment.getExternalStoragePublicDirectory(null);
        }
    }

    /** The download app is on the phone. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class Packages extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected int getApplicationEnabledSetting(String packageName) {
            return PACKAGE.equals(packageName) ? enabledSetting : super.getApplicationEnabledSetting(packageName);
        }
    }
}
