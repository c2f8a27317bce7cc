/*
 * Stand-in for the ad service adapter (its ad SDK is not served here): no ad is ever filled, so each
 * show request answers that there is no ad.
 */
package com.taltanix.sdk.topon;

import com.taltanix.lib.core.BaseAdsManager;
import com.taltanix.lib.core.RequestCallback;

public class ToponSdkManager extends BaseAdsManager {
    public static final int NO_FILL = 4001;

    @Override
    public void showBannerAd(String placementId, RequestCallback callback) {
        callback.onFailure("暂无广告(" + placementId + ")", NO_FILL);
    }

    @Override
    public void hideBannerAd() {
    }

    @Override
    public void showVideoAd(String placementId, RequestCallback callback) {
        callback.onFailure("暂无广告(" + placementId + ")", NO_FILL);
    }
}
