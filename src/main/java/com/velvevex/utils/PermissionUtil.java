/*
 * Asks for Android runtime permissions and reports the outcome through PerListener. The permission
 * list, activity and listener sit in static fields, so the latest build or getDefault call sets
 * them for every instance, while requestCode stays per instance. The caller creates the object
 * with PerBuilder or getDefault, calls requestPermissions, and forwards the Activity's
 * onRequestPermissionsResult to the same object so the request codes match.
 */
package com.velvevex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";
    private static List<String> allPers;
    /**
     * getDefault instances keep 1010; built instances take the builder's value, which is 0 unless
     * setRequestCode was called.
     */
    private int requestCode = 1010;
    private static WeakReference<Activity> mActivity;
    private static PerListener mPerListenter;

    private PermissionUtil() {
    }

    public PermissionUtil(PerBuilder perBuilder) {
        allPers = new ArrayList();
        // Held weakly, so the activity can still be collected; mActivity.get() then returns null.
        mActivity = new WeakReference<Activity>(perBuilder.activity);
        this.requestCode = perBuilder.requestCode;
        this.mPerListenter = perBuilder.perListener;
        // Stores the builder's own list object, not a copy, so permissions added to that builder
        // later also change this list.
        this.allPers = perBuilder.persList;
    }

    /*
     * 默认申请SD卡读写权限和电话权限
     */
    public static PermissionUtil getDefault(Activity activity, PerListener listener) {
        allPers = new ArrayList<>();
        mActivity = new WeakReference<>(activity);
        mPerListenter = listener;
        allPers.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allPers.add(Manifest.permission.READ_PHONE_STATE);
        return new PermissionUtil();
    }


    /*
     * 判断有无权限
     */
    public static boolean permissionIsGranted(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so the check returns true without
        // asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /*
     * 申请权限
     */
    public void requestPermissions() {
        if (allPers == null) {
            Log.e(TAG, "请先添加需要申请的权限!!!");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedList = new ArrayList<>();
            for (String per : allPers) {
                // Only missing permissions are asked for: with storage granted and phone state
                // not, only READ_PHONE_STATE is requested.
                if (!permissionIsGranted(mActivity.get(), per)) {
                    deniedList.add(per);
                }
            }
            if (deniedList.size() == 0) {
                // 有权限无需申请
                if (mPerListenter != null) {
                    mPerListenter.onSuccess();
                }
            } else {
                String[] mDenieds = deniedList.toArray(new String[0]);
                // The system answers through the Activity's onRequestPermissionsResult, which has
                // to pass the result on to this object.
                mActivity.get().requestPermissions(mDenieds, requestCode);
            }
        }
    }

    /*
     * 动态申请权限返回
     */
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with another code are ignored, so several requests with different codes can
        // share one activity.
        if (code == requestCode) {
            List<String> denieds = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // grantResults runs parallel to permissions. Empty arrays leave denieds empty,
                // which leads to onSuccess.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                    denieds.add(permissions[i]);
            }
            if (denieds.size() == 0) {
                // 有权限
                if (mPerListenter != null) {
                    mPerListenter.onSuccess();
                }
            } else {
                // 无权限
                if (mPerListenter != null) {
                    mPerListenter.onFail(denieds);
                }
            }
        }
    }

    /**
     * onSuccess fires when every requested permission is held; onFail receives only the denied
     * ones.
     */
    public interface PerListener {
        /*
         * 权限申请回调
         */
        void onSuccess();  // 权限全部通过

        void onFail(List<String> failPers);  // 有权限未通过 返回未通过的List
    }


    /*
     * 权限申请工具类
     */
    public static class PerBuilder {
        private int requestCode;
        private Activity activity;
        private List<String> persList;
        private PerListener perListener;

        /**
         * With no listener set, results are dropped without any call.
         */
        public PerBuilder() {
            persList = new ArrayList<>();
            perListener = null;
        }

        public PerBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PerBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public PerBuilder setListener(PerListener listener) {
            this.perListener = listener;
            return this;
        }

        public PerBuilder addPermission(String permission) {
            if (persList != null && !TextUtils.isEmpty(permission) && !persList.contains(permission))
                persList.add(permission);
            return this;
        }

        public PerBuilder addPermissions(String[] permissions) {
            if (permissions != null && persList != null) {
                for (String permission : permissions)
                    if (!TextUtils.isEmpty(permission) && !persList.contains(permission))
                        persList.add(permission);
            }
            return this;
        }

        public PerBuilder addPermissions(List<String> permissions) {
            if (permissions != null && persList != null) {
                for (String permission : permissions)
                    if (!TextUtils.isEmpty(permission) && !persList.contains(permission))
                        persList.add(permission);
            }
            return this;
        }


        // 构建权限工具类
        public PermissionUtil build() {
            return new PermissionUtil(this);
        }
    }
}
