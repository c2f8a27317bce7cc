/*
 * Real-name verification screen: the user enters a name and an ID number, and the commit button
 * sends them to the LoginContract presenter created in onAttach, along with the from_type from the
 * arguments. Both the close button and the presenter's call to completeRealName finish the host
 * activity. Before finishing, it reports the login result unless the screen was opened with a
 * from_page argument. The close button is hidden when the session's loginRealNameCfg is 1.
 */
package cn.lm.sdk.ui.realname;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.fragment.LoginContract;
import cn.lm.sdk.ui.fragment.LoginPresenter;
import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.ResourceUtil;
import cn.lm.sdk.util.ToastUitl;

public class RealNameFragment extends BaseFragment implements LoginContract.View {
    private EditText realName;
    private EditText idNumber;
    private Button addRealName;
    private LoginContract.Presenter mPresenter;
    private Dialog dialog = null;
    /**
     * Read from the from_type argument; 0 when it is absent, because Bundle.getInt defaults to 0.
     */
    public int realNameType;
    private ImageView mCloseIv;
    /**
     * Time of the last commit tap in milliseconds, used to drop repeated taps.
     */
    private long currClickTime = 0;
    /**
     * The from_page argument; when it is null or empty, completing the screen reports the login
     * result.
     */
    private String pageFrom;

    @Override
    protected void loadViewLayout() {
        setContentView("lmsdk_real_name_add");
    }

    @Override
    protected void findViewById() {
        realName = (EditText) findViewById( ResourceUtil.getId(mActivity, "pb_real_name_add_name"));
        idNumber = (EditText) findViewById( ResourceUtil.getId(mActivity, "pb_real_name_add_id_number") );
        addRealName = (Button) findViewById( ResourceUtil.getId(mActivity, "pb_real_name_add_commit") );
        mCloseIv = (ImageView)findViewById( ResourceUtil.getId(mActivity, "pb_real_name_close"));
    }

    @Override
    protected void processLogic() {
        // With no session, the close button keeps the visibility set in the layout.
        if (CallbackResultService.mSession !=null){
            // A loginRealNameCfg of 1 removes the close control; any other value shows it.
            if (CallbackResultService.mSession.loginRealNameCfg==1){
                mCloseIv.setVisibility(View.GONE);
            }else {
                mCloseIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setListener() {
        addRealName.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
        // Without arguments, both fields keep their defaults: realNameType 0 and pageFrom null.
        if (getArguments()!=null){
            realNameType=getArguments().getInt("from_type");
            pageFrom=getArguments().getString("from_page");
        }
    }

    @Override
    protected void onSingleClick(View v) {
        if(addRealName == v){
            long currTime = System.currentTimeMillis();
            // Taps within 1000 ms of the previous tap are dropped, but the timestamp is still
            // refreshed, so steady tapping keeps being ignored. For example, a tap at 0 submits,
            // one at 600 is dropped, one at 1200 is dropped again (600 ms after the last), and
            // only a tap at 2200 submits.
            if (currTime - currClickTime < 1000){
                currClickTime = currTime;
                return;
            }
            currClickTime = currTime;
            // Both fields are sent as typed, without trimming.
            mPresenter.submitRealName(realNameType, realName.getText().toString(),idNumber.getText().toString());
        }else if (mCloseIv==v){
            // Closing takes the same path as a completed verification.
            completeRealName();
        }
    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    public void showFastRegisterAccount(String[] accounts) {

    }

    @Override
    public void showHistoryAccount(String account, String pwd) {

    }

    @Override
    public void selectRegisterMethod(int type) {

    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public void showLastAccount(String phone, String pwd) {

    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showBindPhonePop() {

    }

    @Override
    public void showRealNamePop(boolean isRegister) {

    }

    @Override
    public void showLoginSuccess() {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void setLoginEnabled(boolean isOpen) {

    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity,msg);
    }

    @Override
    public void showLoading(String msg) {
        // Skipped when there is no activity, since the dialog needs one.
        if(mActivity == null){
            return;
        }
        // Created with the first message only; later calls made while the dialog exists ignore
        // msg.
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, msg, false);
        }
        dialog.show();
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showLoginSwitch(int showType) {

    }

    @Override
    public void showScreenShotSucc() {

    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void completeRealName() {
        // QuickRegisterFragment.showRealNamePop sets no from_page, so a screen opened from there
        // reports the login result here; any non-empty from_page skips the report.
        if (TextUtils.isEmpty(pageFrom)){
            mPresenter.callBackLoginResult();
        }
        if (getActivity()!=null){
            getActivity().finish();
        }
    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void setLoginSwitchLimit(boolean isOn) {

    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void dismissLoading() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The dialog is cleared even if dismiss throws, so the next showLoading builds a new
            // one.
            dialog = null;
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds and starts a new presenter on each attach, passing this view to it.
        new LoginPresenter(this).start();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed and does nothing, so only closing or completing the screen ends it.
        return true;
    }
}
