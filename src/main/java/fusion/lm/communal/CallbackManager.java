package fusion.lm.communal;

/**
 * 其他回调
 * A channel module reports codes that are neither init, login nor pay through sdkCallBack;
 * FusionCommonSdk sets it (to FusionsdkListener.onResult) before the channel is initialised.
 */
public class CallbackManager {
    public static SdkCallBack sdkCallBack;

    public interface SdkCallBack {
        void callback(int code, String msg);
    }
}
