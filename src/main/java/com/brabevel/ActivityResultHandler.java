package com.brabevel;

import android.content.Intent;

public class ActivityResultHandler implements RealNameListener {
    public final HeartbeatEventDialog dialog;

    public ActivityResultHandler(HeartbeatEventDialog heartbeatEventDialog) {
        this.dialog = heartbeatEventDialog;
    }

    public void onActivityResult(int i, int i2, Intent intent) {
        HeartbeatEventDialog.handleActivityResult(this.dialog, i, i2, intent);
        HeartbeatEventDialog.getActivity(this.dialog).onWindowFocusChanged(Boolean.valueOf(true).booleanValue());
    }
}
