/*
 * Downloads one file with the system DownloadManager into the public Downloads directory and
 * reports progress, success or failure to one listener. download enqueues the request and
 * registers two watchers: a content observer on the download rows and a receiver for the
 * download-complete broadcast. Both watchers call checkStatus, which reads the row for the stored
 * id. On success or failure the listener is cleared and both watchers are removed, so each outcome
 * is reported once. If the system download provider is disabled, a dialog offers its settings page
 * instead, nothing is enqueued and the listener is never called.
 */
package com.taltanix.lib.update;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class UpdateService {
    private Context mContext;
    private DownloadManager mDownloadManager;
    /**
     * Id returned by enqueue. checkStatus filters its query by this id, so changes to other
     * downloads do not affect this one.
     */
    private long downloadId;
    /**
     * Used both as the destination file name and to rebuild the finished file's path.
     */
    private String apkName;
    private UpdateStateListener stateListener;
    private DownloadContentObserver downloadContentObserver;

    public UpdateService() {
    }

    public UpdateService(Context context, UpdateStateListener stateListener) {
        this.mContext = context;
        this.stateListener = stateListener;
    }

    // 观察者（binder 线程）与下载完成广播（主线程）依次检查，结果只回调一次
    private synchronized void checkStatus() {
        //通过downloadId查询下载状态
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = mDownloadManager.query(query);
        // A missing row reports nothing, and so does any status other than successful, failed or
        // running, such as pending or paused, which falls through to default.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    if (stateListener != null) {
                        // The path is rebuilt from the public Downloads directory and apkName,
                        // matching the destination set in download; for example, apkName app.apk
                        // gives the Downloads directory plus /app.apk.
                        stateListener.onComplete(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + apkName);
                        // Clearing the listener before unregistering turns any later call that
                        // still sees the finished state into a no-op, which keeps the outcome
                        // single.
                        stateListener = null;
                        unregister();
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    if (stateListener != null) {
                        stateListener.onFailure("下载失败");
                        stateListener = null;
                        unregister();
                        // 提示在主线程显示
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
                case DownloadManager.STATUS_RUNNING:
                    // The total is -1 until the size is known, and UpdateManager ignores totals
                    // that are not positive.
                    int totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int curBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    if (stateListener != null) {
                        stateListener.onProgress(curBytes, totalSize);
                    }
                    break;
                default:
            }
        }
        cursor.close();
    }

    public void download(String downloadUrl, String apkName) {
        // Reads whether the system download provider package is enabled. Any of the three disabled
        // states below leads to the dialog instead of a download.
        int state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            new AlertDialog.Builder(mContext)
                    .setTitle("温馨提示")
                    .setMessage("系统下载管理器被禁止，需手动打开")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Opens the provider's own details page. Where that screen is missing,
                            // ActivityNotFoundException falls back to the general application
                            // list.
                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                mContext.startActivity(intent);
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            // Stored before enqueue so checkStatus can rebuild the path.
            this.apkName = apkName;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setAllowedOverRoaming(false);
            // The notification stays visible while the download runs and after it completes, and
            // the description asks the user to tap it when done.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDescription("下载完成后请点击打开");
            request.setVisibleInDownloadsUi(true);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
            // Every row change, byte-count updates included, calls checkStatus, which is how
            // running progress is reported; the completion broadcast alone would only report the
            // end.
            downloadContentObserver = new DownloadContentObserver(null);
            mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadContentObserver);
            // 获得系统DownloadManager服务
            mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            // 进入队列开始下载，并获取下载id
            downloadId = mDownloadManager.enqueue(request);
            // 接收系统的下载完成广播
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // The completion broadcast covers both success and failure, and checkStatus tells them
            // apart by the row status.
            mContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Removes both watchers. It is reached at most once per download, because both callers first
     * check that the listener is still set.
     */
    private void unregister() {
        mContext.getContentResolver().unregisterContentObserver(downloadContentObserver);
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * A broadcast for another download only re-reads this download's row, because checkStatus
     * always queries by this instance's id.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    private class DownloadContentObserver extends ContentObserver {
        public DownloadContentObserver(Handler handler) {
            super(handler);
        }

        /**
         * TargetApi only silences lint for this override and does not restrict when it runs.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onChange(boolean selfChange) {
            checkStatus();
        }
    }
}
