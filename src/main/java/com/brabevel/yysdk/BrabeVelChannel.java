package com.brabevel.yysdk;

import com.brabevel.AccountPreferences;
import com.brabevel.yysdk.listener.YYSDKListener;

/**
 * What a channel plugin reports back to the SDK.
 */
public class BrabeVelChannel {
    private static final BrabeVelChannel instance = new BrabeVelChannel();

    public static BrabeVelChannel getInstance() {
        return instance;
    }

    /**
     * The channel's agreement (consent) result: kept, and told to the game's listeners.
     */
    public void protocolStatus(boolean isAgreement) {
        AccountPreferences.setProtocolStatus(isAgreement);
        for (YYSDKListener listener : BrabeVelSDK.getInstance().listeners) {
            listener.AgreementCallBack(isAgreement);
        }
    }
}
