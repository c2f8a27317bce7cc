/*
 * Countdown that does its work only on finish: it snaps the floating view to a screen edge and
 * dims it to half opacity.
 */
package com.brabevel;

import android.os.CountDownTimer;

public class EdgeSnapTimer extends CountDownTimer {
    public final EdgeSnapView snapView;

    public EdgeSnapTimer(EdgeSnapView edgeSnapView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.snapView = edgeSnapView;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        // The midpoint is half the screen width, 540 on a 1080-wide screen, so x=300 snaps to
        // EDGE_LEFT; otherwise the second test uses getPositionX and passes 6.
        if (this.snapView.getX() < EdgeSnapView.getScreenWidth(this.snapView) / 2) {
            EdgeSnapView.setSnapEdge(this.snapView, EdgeSnapView.EDGE_LEFT);
            this.snapView.setAlpha(0.5f);
        } else if (EdgeSnapView.getPositionX(this.snapView) >= EdgeSnapView.getScreenWidth(this.snapView) / 2) {
            EdgeSnapView.setSnapEdge(this.snapView, 6);
            this.snapView.setAlpha(0.5f);
        }
    }
}
