package cn.lm.sdk.ui.fragment;

/**
 * What the account screens show (View) and what they ask of the platform (Presenter).
 */
public interface LoginContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showLastAccount(String userName, String password);

        void showToast(String msg);

        void showTitle(String title);

        void showLoading(String msg);

        void dismissLoading();

        boolean agreementIsChecked();

        void showPhoneEmpty();

        void showLoginSwitch(int type);

        boolean screenshot();

        void showScreenShotSucc();

        void showRealNamePop(boolean isRegister);

        void showCodeCountdown();

        void setLoginEnabled(boolean enabled);

        void setLoginSwitchLimit(boolean limit);

        void selectRegisterMethod(int type);

        void showForgetPop();

        void hidePopwindow();

        void showHistoryAccount(String userName, String password);

        void showPopLoading();

        void showLoginNotice();

        void showFastRegisterAccount(String[] accounts);

        void showBindPhonePop();

        void completeBindPhone();

        void completeRealName();

        void showLoginSuccess();
    }

    interface Presenter {
        void start();

        void accoutRegister(int type, int quick, String userName, String password, boolean screenshot);

        void accountRealNameRegister(int type, String userName, String password, String realName, String idNumber, boolean screenshot);

        void login(int type, String userName, String password);

        void getCode(int type, String phone);

        void phoneLogin(int type, String phone, String code);

        void phoneRegister(int type, String phone, String code, boolean screenshot);

        void phoneRealNameRegister(int type, String phone, String code, String realName, String idNumber, boolean screenshot);

        void submitRealName(int type, String realName, String idNumber);

        void bindPhone(String phone, String code);

        void callBackLoginResult();
    }
}
