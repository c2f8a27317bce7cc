package fusion.lm.communal.utils.various;

import android.content.pm.PackageManager;

/**
 * Result of the fusion layer's permission request (request code 1110), as the channel module hands it on.
 */
public class PermissionHelper {
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            LmGameLogger.d("lmgame_sdk", "permission " + permissions[i] + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
        }
    }
}
