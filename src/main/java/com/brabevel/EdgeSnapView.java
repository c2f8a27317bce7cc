/*
 * Draggable float button. Its touch handling moves the view with the finger and treats a press
 * without movement as a tap that opens the SDK's float menu. Each release restarts a 3-second
 * EdgeSnapTimer. setSnapEdge pins the view to x 0 or to the right edge and records the new x in
 * positionX.
 */
package com.brabevel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * The float window's button over the game: dragged anywhere, a tap opens the menu, and a while after
 * it is let go (EdgeSnapTimer) it snaps half-transparent to the nearer edge (5 left, 6 right).
 */
public class EdgeSnapView extends RelativeLayout {
    /**
     * setSnapEdge treats any edge value other than 5 as the right edge.
     */
    public static final int EDGE_LEFT = 5;

    public final Activity activity;
    public float positionX;
    public EdgeSnapTimer snapTimer;
    private float downX;
    private float downY;
    private boolean dragged;

    public EdgeSnapView(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(MappingDerUtil.getResource(activity, "layout", "float_window_button_layout"), this, true);
    }

    public static int getScreenWidth(EdgeSnapView view) {
        return view.activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getPositionX(EdgeSnapView view) {
        return view.positionX;
    }

    public static void setSnapEdge(EdgeSnapView view, int edge) {
        // Right edge is the screen width minus the view width, e.g. 1080 - 120 = 960, which keeps
        // the button fully on screen.
        view.setX(edge == EDGE_LEFT ? 0 : getScreenWidth(view) - view.getWidth());
        view.positionX = view.getX();
    }

    /**
     * Starts the wait after which the button snaps to an edge.
     */
    public void startSnapTimer() {
        // Cancels the previous timer, so only one countdown can snap the view at a time; the new
        // one runs 3000 ms with 1000 ms ticks.
        if (snapTimer != null) {
            snapTimer.cancel();
        }
        snapTimer = new EdgeSnapTimer(this, 3000, 1000);
        snapTimer.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (snapTimer != null) {
                    snapTimer.cancel();
                }
                // Back to full opacity while touched, undoing the half-transparent snapped look.
                setAlpha(1f);
                // Offsets between the finger and the view's left and top, so a drag keeps the grab
                // point under the finger: a finger at raw x 500 on a view at x 450 gives 50, and
                // moving the finger to 600 puts the view at 550.
                downX = event.getRawX() - getX();
                downY = event.getRawY() - getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Any move event counts as a drag, even a tiny jitter, and that suppresses the tap
                // on release.
                dragged = true;
                setX(event.getRawX() - downX);
                setY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                // positionX changes only on release and in setSnapEdge, not while the view is
                // dragged.
                positionX = getX();
                if (!dragged) {
                    performClick();
                }
                startSnapTimer();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // super.performClick still runs any attached click listener and the accessibility event
        // before the menu opens.
        super.performClick();
        BrabeVelSDK.getInstance().showFloatMenu();
        return true;
    }
}
