package cn.lm.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.ResourceUtil;
import cn.lm.sdk.util.ToastUitl;

/**
 * A screen of LoginActivity. Its view is built by the hooks, in this order: getExtraParams,
 * loadViewLayout (setContentView), findViewById, setListener, processLogic. A click within
 * FAST_CLICK_MS of the one before goes to onFastClick, any other to onSingleClick. The toast and the
 * loading dialog here answer LoginContract.View for the screens that don't show their own.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private static final long FAST_CLICK_MS = 500;

    /** What a screen asks of its host. */
    public interface FragmentCallBack {
        void jump(Class<? extends Fragment> clazz, Bundle bundle);
    }

    protected FragmentActivity mActivity;
    protected FragmentCallBack mFragmentCallBack;
    private View mContentView;
    private long lastClickTime = -FAST_CLICK_MS;
    private Dialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
        if (context instanceof FragmentCallBack) {
            mFragmentCallBack = (FragmentCallBack) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
        return mContentView;
    }

    protected void setContentView(String layoutName) {
        mContentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, layoutName), null);
    }

    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        if (fast) {
            onFastClick(v);
        } else {
            onSingleClick(v);
        }
    }

    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }

    public void showLoading(String msg) {
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, msg, false);
        }
        dialog.show();
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** Back on this screen; true when it was handled here, false to leave it to the activity. */
    public boolean onBackPressed() {
        return false;
    }

    protected void finishFragment() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /** Asks for the permissions (through PermissionFragment) unless they are granted already. */
    protected void requestPermissions(String[] permissions, boolean force, PermissionFragment.PermissionListener listener) {
        PermissionFragment.request(mActivity, permissions, force, listener);
    }

    protected abstract void getExtraParams();

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    protected abstract void onSingleClick(View v);

    protected abstract void onFastClick(View v);
}
