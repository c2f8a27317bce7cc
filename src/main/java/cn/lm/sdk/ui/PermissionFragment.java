/*
 * Asks for runtime permissions through a fragment with no view and reports granted or denied to
 * one listener. request first checks every permission and answers at once when all are held.
 * Otherwise it commits this fragment synchronously and asks; onRequestPermissionsResult asks once
 * more when force is set, then removes the fragment before calling the listener.
 */
package cn.lm.sdk.ui;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment without view that asks for runtime permissions and tells the listener the outcome.
 * With force, a refusal is asked once more before it counts as denied.
 */
public class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 1001;
    private static final String TAG = "lm_permission_fragment";

    public interface PermissionListener {
        void onPermissionDenied();

        void onPermissionGranted();
    }

    private String[] permissions;
    private boolean force;
    private PermissionListener listener;

    public static void request(FragmentActivity activity, String[] permissions, boolean force, PermissionListener listener) {
        boolean granted = true;
        for (String permission : permissions) {
            // One missing permission turns the whole check false; an empty array leaves it true
            // and goes straight to granted.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.force = force;
        fragment.listener = listener;
        // commitNow attaches the fragment before the request below, since a fragment not yet added
        // to its activity cannot ask for permissions.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted && force) {
            // Cleared first, so a second refusal falls through to onPermissionDenied instead of
            // asking again.
            force = false;
            requestPermissions(this.permissions, REQUEST_CODE);
            return;
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }
}
