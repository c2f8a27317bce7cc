/*
 * Relays an activity result to the wrapped RealNameWebDialog, then calls
 * onWindowFocusChanged(true) on that dialog's activity once the result has been handled.
 */
package com.brabevel;

import android.content.Intent;

public class ActivityResultHandler implements RealNameListener {
    public final RealNameWebDialog dialog;

    public ActivityResultHandler(RealNameWebDialog realNameWebDialog) {
        this.dialog = realNameWebDialog;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        RealNameWebDialog.handleActivityResult(this.dialog, requestCode, resultCode, intent);
        RealNameWebDialog.getActivity(this.dialog).onWindowFocusChanged(true);
    }
}
