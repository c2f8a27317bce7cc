/*
 * Reads application meta-data from the package manager on every call and returns it as text or as
 * a boolean.
 */
package fusion.lm.communal.utils.various;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public class ManifestUtil {

    private static Bundle metaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the result is null, which the getters treat
            // as an unset key.
            return null;
        }
    }

    /**
     * @return the value as text (numbers included), or null when it is not set
     */
    public static String getMetaMsg(Context context, String key) {
        Bundle bundle = metaData(context);
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean getMetaBoolean(Context context, String key, boolean defValue) {
        String value = getMetaMsg(context, key);
        // Boolean.parseBoolean is true only for "true" in any letter case, so a value such as "1"
        // reads as false. An unset key gives defValue.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }
}
