package fusion.lm.communal.primary.listenercallbacks;

import java.util.HashMap;

public interface loginStateListener {
    /**
     * @param loginParams the channel's login data; reaches FusionsdkListener.onLoginSuc as JSON object text
     */
    void onLoginSuc(HashMap<String, String> loginParams, String msg);

    void onLoginFailed(String msg);

    void onLogout(boolean isRelogin);
}
