package com.brabevel;

import android.content.Intent;

public class ActivityResultHandler implements RealNameListener {
    public final RealNameWebDialog dialog;

    public ActivityResultHandler(RealNameWebDialog realNameWebDialog) {
        this.dialog = realNameWebDialog;
    }

    public void onActivityResult(int i, int i2, Intent intent) {
        RealNameWebDialog.handleActivityResult(this.dialog, i, i2, intent);
        RealNameWebDialog.getActivity(this.dialog).onWindowFocusChanged(true);
    }
}
