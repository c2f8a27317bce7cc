package cn.lm.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.fragment.AutoLoginFragment;
import cn.lm.sdk.ui.fragment.view.FragmentBaseView;
import fusion.lm.communal.utils.various.LmGameLogger;

/**
 * The fusion platform's own account screens, one at a time in FragmentBaseView's container. It opens
 * with AutoLoginFragment, which logs the saved account in or goes on to LoginFragment.
 */
public class LoginActivity extends FragmentActivity implements BaseFragment.FragmentCallBack {
    private static final String TAG = "LoginActivity";
    private FragmentBaseView mBaseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallbackResultService.autoLoadUser(this);
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        mBaseView = new FragmentBaseView(this, isPortrait, CallbackResultService.mSession != null);
        RelativeLayout root = new RelativeLayout(this);
        root.addView(mBaseView, mBaseView.layoutParams());
        setContentView(root);
        if (savedInstanceState == null) {
            jump(AutoLoginFragment.class, null);
        }
    }

    /** Shows a new screen of the class in the container; committed asynchronously, so a screen may jump while it is being created. */
    @Override
    public void jump(Class<? extends Fragment> clazz, Bundle bundle) {
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), clazz.getName());
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(mBaseView.getFragmentContainerId(), fragment)
                .commitAllowingStateLoss();
    }

    /** Back goes to the current screen first; when it does not take it, the login is cancelled. */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(mBaseView.getFragmentContainerId());
        if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
            return;
        }
        CallbackResultService.callBackLoginFailed("取消登录");
        super.onBackPressed();
    }

    /** Records which entry the player took: 1 account login, 2 account register, 3 phone login, 4 phone register, 6 help. */
    public static void recordLog(Context context, int type) {
        LmGameLogger.d(TAG, "recordLog type=" + type);
    }
}
