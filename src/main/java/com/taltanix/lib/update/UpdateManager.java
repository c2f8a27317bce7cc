/*
 * Runs the in-app APK update: startAppUpdate checks the storage write permission, then starts one
 * system download through UpdateService and, when it completes, launches the package installer on
 * the saved file. One shared instance holds the Application set by initApplication, the pending
 * permission callback and the byte counts, and callers can poll getDownloadSize for progress. A
 * static flag allows only one download at a time, until that download fails or completes. The host
 * must forward permission results to onRequestPermissionsResult, because a permission request is
 * answered there and not inside checkInstallPermission.
 */
package com.taltanix.lib.update;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.taltanix.lib.core.RequestCallback;

import java.io.File;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

public class UpdateManager {
    /**
     * 安装应用的请求码
     */
    public static final int INSTALL_APK_REQUESTCODE = 33333;

    private Application application;
    private RequestCallback permissionListener;

    /**
     * Static and set only in createUpdateService. A second start while it is true returns without
     * downloading or calling back, and only a failure or completion callback clears it.
     */
    private static boolean isUpdating = false;

    /**
     * totalSize is the last positive total forwarded to the caller, and downloadSize is the latest
     * byte count, read through getDownloadSize.
     */
    private int downloadSize = 0, totalSize = 0;

    public int getDownloadSize() {
        return downloadSize;
    }


    private UpdateManager() {
    }

    /**
     * The instance is created when getInstance first loads this holder class, and class
     * initialisation makes that creation happen once.
     */
    private static final class UpdateManagerHolder {
        private static final UpdateManager updateManager = new UpdateManager();
    }

    public static UpdateManager getInstance() {
        return UpdateManagerHolder.updateManager;
    }

    /**
     * Must run before any permission check or install, because both use this Application context.
     */
    public void initApplication(Application application) {
        this.application = application;
    }

    private void createUpdateService(String downloadUrl, final String apkName, final UpdateStateListener updateStateListener) {
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        // 每次下载重新计数，同样大小的新下载也能回调进度
        downloadSize = totalSize = 0;
        new UpdateService(Cocos2dxHelper.getActivity(), new UpdateStateListener() {
            @Override
            public void onProgress(int size, int total) {
                // Forwards progress only when the total first becomes known or changes, so the
                // caller hears once per new total and not on every update. For example, calls (0,
                // -1), (4096, 8192), (6144, 8192) forward only (4096, 8192), while downloadSize
                // ends at 6144.
                if (total != totalSize && total > 0) {
                    totalSize = total;
                    updateStateListener.onProgress(size, total);
                }
                downloadSize = size;
            }

            @Override
            public void onFailure(String error) {
                updateStateListener.onFailure(error);
                isUpdating = false;
            }

            @Override
            public void onComplete(String filePath) {
                if (isUpdating) {
                    // Sets the polled count to the reported total so getDownloadSize shows a
                    // finished download. The caller's listener gets no completion call, and the
                    // flag check drops repeated completion reports.
                    downloadSize = totalSize;
                    isUpdating = false;
                    startInstallApk(filePath);
                }
            }
        }).download(downloadUrl, apkName);
    }

    private void installApk(final String path) {
        checkInstallPermission(new RequestCallback() {
            @Override
            public void onSuccess(HashMap map) {
                startInstallApk(path);
            }

            @Override
            public void onFailure(String error, int code) {
                Toast.makeText(Cocos2dxHelper.getActivity(), "安装失败！请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void startInstallApk(String filePath) {
        File file = new File(filePath);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from the Application context, not from an
        // activity.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //给目标应用一个临时的授权
            Uri contentUri = FileProvider.getUriForFile(application, application.getPackageName() + ".fileprovider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        application.startActivity(install);
    }

    /**
     * 检查安装包存储权限权限
     */
    public void checkInstallPermission(RequestCallback listener) {
        // Kept so onRequestPermissionsResult can answer it later; a newer check replaces a
        // listener that is still pending.
        permissionListener = listener;
        //检测是否有写入外部存储权限
        int writePermission = ContextCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // Asynchronous: the answer arrives through onRequestPermissionsResult, not here.
            ActivityCompat.requestPermissions(Cocos2dxHelper.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, INSTALL_APK_REQUESTCODE);
        } else {
            listener.onSuccess(null);
        }
    }

    /**
     * The request code is not compared, and only the first result is read. An empty array, as with
     * an interrupted request, counts as a refusal and reports failure with an empty message and
     * code 0.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //检测是否授予了写入外部存储权限
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionListener.onSuccess(null);
        } else {
            permissionListener.onFailure("", 0);
        }
    }

    /**
     * Public entry point. A refused permission shows a toast and starts no download.
     */
    public void startAppUpdate(final String downloadUrl, final String apkName, final UpdateStateListener updateStateListener) {
        checkInstallPermission(new RequestCallback() {
            @Override
            public void onSuccess(HashMap map) {
                createUpdateService(downloadUrl, apkName, updateStateListener);
            }

            @Override
            public void onFailure(String error, int code) {
                Toast.makeText(Cocos2dxHelper.getActivity(), "安装失败！请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
