/*
 * Drives the dialog's animation by passing each frame's value to PasswordDialog.updateAnimation.
 */
package com.brabevel;

import android.animation.ValueAnimator;

public class HideAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final PasswordDialog dialog;

    public HideAnimationListener(PasswordDialog passwordDialog) {
        this.dialog = passwordDialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast throws.
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        PasswordDialog.updateAnimation(this.dialog, value);
    }
}
