/*
 * Runs the game's main activity on top of the Cocos engine activity. It forwards lifecycle stages,
 * activity and permission results, new intents, back presses and configuration or focus changes,
 * mostly to the Taltanix SDK. Before the engine starts, onCreate does the application-level setup
 * on the Application object: it attaches the SDK, runs the fusion lifecycle's attach and create
 * hooks, and initialises the SDK. Every lifecycle override except onCreate calls super first and
 * then reports the matching stage, so the SDK sees each stage after the engine has handled it.
 */
package com.dallatro.h5game;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.taltanix.lib.TaltanixSdk;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.device.DeviceInfoManager;
import com.taltanix.lib.update.UpdateManager;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.HashMap;

import fusion.lm.means.proxy.FusionPlatformLifecycle;

/**
 * The game's start: the engine's activity, with the Cocos library over the fusion channel bound to it.
 */
public class GameActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Application application = getApplication();
        // Attaches the SDK with fixed package, id and version strings and an empty extra map. This
        // runs before initApplication and before the engine's onCreate.
        TaltanixSdk.getInstance().onAppAttach("com.dallatro.h5game.fusion", "400001", "1.0.0", "20000", new HashMap());
        // Registers the fusion activity callbacks, so they see this activity's onCreate below.
        FusionPlatformLifecycle.getInstance().onApplicationAttachBaseContext(application, application.getBaseContext());
        FusionPlatformLifecycle.getInstance().onApplicationCreate(application);
        // Initialising here, ahead of super.onCreate, means the SDK is ready before the engine
        // activity starts creating itself.
        TaltanixSdk.getInstance().initApplication(application);
        super.onCreate(savedInstanceState);
        // Reported only after the engine's onCreate has run.
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_CREATE, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_START, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_RESTART, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_RESUME, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_PAUSE, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_STOP, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_DESTROY, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TaltanixSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TaltanixSdk.getInstance().getManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
        DeviceInfoManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the install-APK request code reaches UpdateManager, while the SDK manager and
        // DeviceInfoManager receive every result.
        if (requestCode == UpdateManager.INSTALL_APK_REQUESTCODE) {
            UpdateManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TaltanixSdk.getInstance().getManager().onActivityNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Because super is not called, the default back behaviour of finishing the activity never
        // runs, and the SDK manager alone decides what back does.
        TaltanixSdk.getInstance().getManager().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fusion gets the change through its application-level hook with the Application, and then
        // the SDK manager gets the same configuration.
        FusionPlatformLifecycle.getInstance().onApplicationConfigurationChanged(getApplication(), newConfig);
        TaltanixSdk.getInstance().getManager().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TaltanixSdk.getInstance().getManager().onWindowFocusChanged(hasFocus);
    }
}
