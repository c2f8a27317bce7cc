/*
 * Splits each account screen into a view and LoginPresenter. The screen calls the Presenter's
 * request methods with its input, and the presenter answers through View methods on the main
 * thread. Only setPresenter, showToast, showLoading and dismissLoading must be implemented.
 */
package cn.lm.sdk.ui.fragment;

/**
 * What the account screens show (View) and what they ask of the platform (Presenter).
 */
public interface LoginContract {

    /** The answers a screen doesn't give do nothing (false): each screen gives those its own requests lead to. */
    interface View {
        /**
         * LoginPresenter calls this from its constructor, so a screen holds its presenter as soon
         * as the presenter is built.
         */
        void setPresenter(Presenter presenter);

        default void showLastAccount(String userName, String password) {
        }

        void showToast(String msg);

        default void showTitle(String title) {
        }

        void showLoading(String msg);

        void dismissLoading();

        /**
         * Both boolean defaults answer false, so a screen that does not override them reads as
         * unchecked and without screenshot.
         */
        default boolean agreementIsChecked() {
            return false;
        }

        default void showPhoneEmpty() {
        }

        default void showLoginSwitch(int type) {
        }

        default boolean screenshot() {
            return false;
        }

        default void showScreenShotSucc() {
        }

        /**
         * isRegister is true after a registration and false after a login; AccountLoginFragment
         * turns it into the from_type argument.
         */
        default void showRealNamePop(boolean isRegister) {
        }

        default void showCodeCountdown() {
        }

        default void setLoginEnabled(boolean enabled) {
        }

        default void setLoginSwitchLimit(boolean limit) {
        }

        default void selectRegisterMethod(int type) {
        }

        default void showForgetPop() {
        }

        default void hidePopwindow() {
        }

        default void showHistoryAccount(String userName, String password) {
        }

        default void showPopLoading() {
        }

        default void showLoginNotice() {
        }

        default void showFastRegisterAccount(String[] accounts) {
        }

        default void showBindPhonePop() {
        }

        default void completeBindPhone() {
        }

        default void completeRealName() {
        }

        default void showLoginSuccess() {
        }
    }

    interface Presenter {
        /**
         * type and quick go to the server as form fields; the request is skipped with a toast when
         * the name or the password is empty.
         */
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
