package fusion.lm.communal.utils.various;

/**
 * Result of the fusion layer's permission request (request code 1110), as the channel module hands it on;
 * the fusion layer asks for nothing more after it.
 */
public class PermissionHelper {
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
