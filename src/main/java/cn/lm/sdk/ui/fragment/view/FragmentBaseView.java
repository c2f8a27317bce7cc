/*
 * A login container view: it inflates the account login layout into itself and gives the id of the
 * frame that holds the fragments. It asks its RelativeLayout parent to place it centred at
 * wrap-content size.
 */
package cn.lm.sdk.ui.fragment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.lm.sdk.util.ResourceUtil;

/**
 * @Description:请求加载fragment的view
 */
public class FragmentBaseView extends AbstractView{

    private static final String TAG = "======FragmentBaseView======";
    private Context mContext;
    private boolean mIsPortrait;
    private boolean mIsAutoLogin;

    public FragmentBaseView(Context context, boolean mIsPortrait, boolean mIsAutoLogin) {
        super(context);
        this.mIsPortrait = mIsPortrait;
        this.mContext = context;
        this.mIsAutoLogin = mIsAutoLogin;
        // Inflation runs in the constructor, so the fragment container exists before the view is
        // used.
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this view.
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(mContext, "lmsdk_activity_account_login"), this);
    }

    @Override
    public int getFragmentContainerId() {
        // The id is looked up by name in the layout inflated in init.
        return ResourceUtil.getId(mContext, "pb_fl_container");
    }

    @Override
    public RelativeLayout.LayoutParams layoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

}
