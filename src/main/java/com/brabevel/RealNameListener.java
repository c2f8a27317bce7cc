package com.brabevel;

import android.content.Intent;

public interface RealNameListener {
    default void onVerified() {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
