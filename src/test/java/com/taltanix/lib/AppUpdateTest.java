/*
 * Runs the update flow from the game's JS bridge. JsToJava asks for storage permission, and the
 * test answers the request as granted. startAppUpdate then downloads a package from the stub
 * server and opens it for install through a file provider uri. A download of a missing file is
 * reported to JS and shown as a toast, and a disabled system download component leads to a dialog
 * on the game activity. GameTests starts the game activity for the test, and teardown ends it.
 */
package com.taltanix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Run.until;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.dallatro.h5game.GameActivity;
import com.taltanix.lib.update.UpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.SystemDownloads;

/**
 * The storage permission, then the update package downloaded from the server, its size for JS and the
 * install; without the system's download app, a dialog on the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @After
    public void tearDown() {
        GameTests.end();
    }

    @Test
    public void updateIsDownloadedThenOpenedForInstall() {
        GameActivity activity = GameTests.start().get();
        // Waits for the distinct id push to JS, which happens during the game's start, before
        // asking for permission.
        GameTests.js("bp.platform.appInfo.distinctId");
        JsToJava.storagePermission();
        // The permission request uses the updater's install request code, so the result below is
        // passed back with that same code.
        assertEquals(UpdateManager.INSTALL_APK_REQUESTCODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(UpdateManager.INSTALL_APK_REQUESTCODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        GameTests.js("cc.Platform.onSuccess('storagePermission'");

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsToJava.startAppUpdate("https://sdk-api.primary.example/download/game-2.0.apk", "game-2.0.apk");
        // The size of the package the server sends, 65536 bytes, is reported to JS as a string and
        // is later read back as a number.
        assertEquals("cc.Platform.onSuccess('startAppUpdate','65536')", GameTests.js("cc.Platform.onSuccess('startAppUpdate'"));
        until("the install", () -> shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent views the downloaded file through the app's file provider uri, with
        // the package-archive MIME type.
        assertEquals("content://com.dallatro.h5game.fileprovider/download/game-2.0.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(65536, JsToJava.getAppUpdateDownloadSize());

        // a failed download is told to JS and shown on the game (the system tells its observers off the main thread)
        JsToJava.startAppUpdate("https://sdk-api.primary.example/download/none", "none.apk");
        GameTests.js("cc.Platform.onFailure('startAppUpdate','下载失败')");
        until("the failure shown", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));

        // with the system's download app disabled, the game's activity shows where to turn it on
        SystemDownloads.enabledSetting = PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        try {
            JsToJava.startAppUpdate("https://sdk-api.primary.example/download/game-2.1.apk", "game-2.1.apk");
        } finally {
            // Restores the default even if the call throws, because the setting is static and
            // would otherwise disable downloads in later tests.
            SystemDownloads.enabledSetting = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        }
        // The dialog is expected right after startAppUpdate returns, so the test checks it without
        // waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
