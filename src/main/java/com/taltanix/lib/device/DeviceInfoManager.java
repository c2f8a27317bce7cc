/*
 * Collects device and app details for the host app and wraps a few Android services around one
 * shared instance. getInstance hands out a lazily created object whose context and activity fields
 * must be filled by initApplication and setActivity before the instance methods that read them
 * run. getDeviceInfo assembles a map of fixed values, build fields and app constants, where a key
 * registered through replaceDeviceInfo wins over the computed value. Permission requests run
 * through a PermissionChecker kept only while a request is pending, so the host activity's
 * onRequestPermissionsResult must be forwarded here. Helpers read screen size and the current IPv4
 * address, and complete a 14-digit IMEI with its check digit.
 */
package com.taltanix.lib.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.RequestCallback;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.UUID;

@SuppressWarnings("unchecked")
public class DeviceInfoManager {

    /**
     * Cached result of getDeviceId; null or empty means it is computed again on the next call.
     */
    private String deviceId;
    private Context context;
    private Activity activity;
    private String networkType;
    private ActivityRotationController rotationController;
    private PermissionChecker permissionChecker;

    /**
     * Overrides keyed like the getDeviceInfo map; a key mapped to null does not override, since
     * putDeviceInfoValue treats a null lookup as absent.
     */
    private HashMap replaceDeviceInfoMap = new HashMap();

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization runs once even with several threads.
     */
    private static final class DeviceInfoManagerHolder {

        private static final DeviceInfoManager deviceInfoManager = new DeviceInfoManager();
    }

    public void checkPermissions(String[] permissions,final RequestCallback callback){
        // A fresh checker bound to the current activity replaces any pending one; the field keeps
        // it reachable so onRequestPermissionsResult can hand it the system result.
        permissionChecker = new PermissionChecker(activity);
        permissionChecker.check(permissions, new RequestCallback() {
            @Override
            public void onFailure(String msg, int code) {
                callback.onFailure(msg,code);
                // Clearing after the outcome makes later forwarded results a no-op until the next
                // checkPermissions call.
                permissionChecker = null;
            }

            @Override
            public void onSuccess(HashMap data) {
                callback.onSuccess(data);
                permissionChecker = null;
            }
        });
    }

    public static String getDeviceHeight() {
        // Reads the default display through the application's window service, so no activity is
        // needed; the pixel height is returned as a decimal string.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppConstants.Core.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        return String.valueOf(height);
    }

    /**
     * Appends the Luhn check digit to a 14-digit IMEI.
     */
    public static String getIMEI14To15(String deviceId) {
        int sumValue = 0;
        int dou = 0;
        // Each pass consumes two digits: the first is added as is, the second is doubled and, if
        // that reaches 10 or more, reduced by 9, which equals its digit sum. An odd-length input
        // makes the second substring run past the end and throw StringIndexOutOfBoundsException; a
        // non-digit throws NumberFormatException.
        for (int i = 0; i < deviceId.length(); ) {
            sumValue += Integer.parseInt(deviceId.substring(i, ++i));
            dou = Integer.parseInt(deviceId.substring(i, ++i)) * 2;
            if (dou >= 10) {
                sumValue += dou - 9;
            } else {
                sumValue += dou;
            }
        }
        // The check digit brings the total up to a multiple of 10. For 12345678901234 the pairs
        // give 5, 11, 8, 14, 9, 5 and 11, a sum of 63, so delta is 7 and the result is
        // 123456789012347.
        int delta = sumValue % 10;
        delta = delta != 0 ? 10 - delta : delta;

        return deviceId + delta;
    }

    public static String getIPAddress(Context context) {

        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Without an active, connected network the method returns null.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    // On mobile data the first non-loopback IPv4 address found across all
                    // interfaces is taken, in the order NetworkInterface enumerates them; IPv6
                    // addresses are skipped, and a SocketException or no match falls through to
                    // null.
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                        .getInetAddresses(); enumIpAddr.hasMoreElements();
                        ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // WifiInfo packs the address with the first octet in the lowest byte, hence the
                // conversion below; network types other than mobile and Wi-Fi return null.
                int ipAddress = wifiInfo.getIpAddress();
                return intIP2StringIP(ipAddress);
            }
        } else {
            //当前无网络连接,请在设置中打开网络
            return null;
        }
        return null;
    }

    public static DeviceInfoManager getInstance() {

        return DeviceInfoManagerHolder.deviceInfoManager;
    }

    public static String intIP2StringIP(int ip) {

        // Reads octets from the lowest byte upward, masking each so the int's sign cannot leak in:
        // 0x0101A8C0 becomes 192.168.1.1.
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    private void putDeviceInfoValue(HashMap map,String key,Object value){

        Object replaceValue = replaceDeviceInfoMap.get(key);
        if(replaceValue != null){
            map.put(key,replaceValue);
        }else{
            map.put(key,value);
        }
    }

    public String getDeviceId() {
        // Computed once through DeviceUuidFactory with the context set by initApplication, then
        // cached; before initApplication the factory receives a null context.
        if (TextUtils.isEmpty(deviceId)) {
            DeviceUuidFactory uuidFactory = new DeviceUuidFactory(context);
            UUID deviceUuid = uuidFactory.getDeviceUuid();
            return deviceId = deviceUuid.toString();
        } else {
            return deviceId;
        }
    }

    public HashMap getDeviceInfo() {

        // Location keys, ip and deviceId start as empty strings, so they carry data only when set
        // through replaceDeviceInfo. The method needs context for the package name and activity
        // for the status bar percent; enableHotUpdate is stored as a Boolean, not a string.
        HashMap map = new HashMap();
        putDeviceInfoValue(map, "city", "");
        putDeviceInfoValue(map, "country", "");
        putDeviceInfoValue(map, "province", "");
        putDeviceInfoValue(map, "lon", "");
        putDeviceInfoValue(map, "lat", "");
        putDeviceInfoValue(map, "model", Build.MODEL);

        putDeviceInfoValue(map, "buildType", "release");
        putDeviceInfoValue(map, "manufacturer", Build.MANUFACTURER);
        putDeviceInfoValue(map, "gameId", AppConstants.Core.APP_ID);
        putDeviceInfoValue(map, "appChannel", AppConstants.Core.APP_CHANNEL);
        putDeviceInfoValue(map, "appVersion", AppConstants.Core.APP_VERSION);
        putDeviceInfoValue(map, "appChannelName", AppConstants.Core.APP_CHANNEL_NAME);
        putDeviceInfoValue(map, "ip", "");
        putDeviceInfoValue(map, "deviceId", "");
        // os and net are read from the shared instance rather than this object; net is always
        // "none".
        putDeviceInfoValue(map, "os", getInstance().getOsName());
        putDeviceInfoValue(map, "net", getInstance().getNetworkType());
        putDeviceInfoValue(map, "hostName", AppConstants.Core.BASE_URL);
        putDeviceInfoValue(map, "enableHotUpdate", true);
        putDeviceInfoValue(map, "statusBarPercent", DeviceStatusBarUtils.getStatusBarPercent(activity));
        putDeviceInfoValue(map, "platform", "android");
        putDeviceInfoValue(map, "packageName", context.getPackageName());

        return map;
    }

    public String getDeviceWidth() {
        // Same as getDeviceHeight but for the pixel width, and as an instance method.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppConstants.Core.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        return String.valueOf(width);
    }

    @SuppressLint("MissingPermission")
    public String getImei() {
        // A 14-digit id gets its check digit appended; a null id is returned as null, and any
        // exception, such as a SecurityException without the phone-state permission, yields an
        // empty string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei) && imei.length() == 14) {
                return getIMEI14To15(imei);
            }
            return imei;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getIp() {
        // Uses the activity rather than the application context, so setActivity must have run.
        return getIPAddress(activity);
    }

    public String getNetworkType() {
        return networkType = "none";
    }

    public String getOsName() {
        return "android " + Build.VERSION.RELEASE;
    }

    public String getPreference(String key) {
        // Values live in the private preferences named device_id.xml, opened through the current
        // activity; a missing key reads as an empty string.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public void initApplication(Context applicationContext) {

        context = applicationContext;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        // Forwards only while a checkPermissions request is pending; otherwise the result is
        // dropped.
        if(permissionChecker != null){
            permissionChecker.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }


    public DeviceInfoManager replaceDeviceInfo(String key,Object value){
        // Returns this so overrides can be chained; a later put for the same key replaces the
        // earlier value.
        replaceDeviceInfoMap.put(key,value);
        return this;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOrientation(String orientation) {

        // The controller is bound to whichever activity is set on the first call and is not
        // rebuilt after a later setActivity.
        if (rotationController == null) {
            rotationController = new ActivityRotationController(activity);
        }

        int requestedOrientation;
        // Only the exact string landscape selects landscape; any other value means portrait, and
        // null throws a NullPointerException.
        if (orientation.equals("landscape")) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        // Skips the request when the activity already has the target orientation.
        if (rotationController.getActivityOrientation() == requestedOrientation) {
            return;
        }
        rotationController.setActivityOrientation(requestedOrientation);
    }

    public void setPreference(String key, String value) {

        // commit writes synchronously on the calling thread, so the value is stored when this
        // returns.
        activity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }


}
