package fusion.lm.means.callback;

/**
 * The game's listener of the fusion layer (FusionCommonSdk.FusionInit).
 */
public interface FusionsdkListener {
    void initSuc(String msg);

    void initFailed(String msg);

    /**
     * @param loginInfo the channel's login data as JSON object text
     */
    void onLoginSuc(String loginInfo);

    void onLoginFailed(String msg);

    void onLogout(boolean isRelogin);

    void onPaySuc(String msg);

    void onPayFail(String msg);

    void onExit();

    /**
     * Other codes from the channel (CallbackManager.sdkCallBack).
     */
    void onResult(int code, String msg);
}
