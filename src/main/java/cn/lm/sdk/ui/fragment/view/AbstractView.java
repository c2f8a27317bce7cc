package cn.lm.sdk.ui.fragment.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The view LoginActivity shows: it names the container the screens go in and how it sits in the window.
 */
public abstract class AbstractView extends RelativeLayout {

    public AbstractView(Context context) {
        super(context);
    }

    public abstract int getFragmentContainerId();

    public abstract RelativeLayout.LayoutParams layoutParams();
}
