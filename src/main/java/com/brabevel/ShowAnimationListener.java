/*
 * Forwards each frame's animated float to PasswordDialog.updateAnimation for the dialog given at
 * construction; non-Float animator values make the cast throw.
 */
package com.brabevel;

import android.animation.ValueAnimator;

public class ShowAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final PasswordDialog dialog;

    public ShowAnimationListener(PasswordDialog passwordDialog) {
        this.dialog = passwordDialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        PasswordDialog.updateAnimation(this.dialog, value);
    }
}
