package com.taltanix.lib.core;

/**
 * Base class for ad SDK adapters, loaded by TaltanixSdk.getAdsManager.
 */
public abstract class BaseAdsManager {
    public abstract void showBannerAd(String placementId, RequestCallback callback);

    public abstract void hideBannerAd();

    public abstract void showVideoAd(String placementId, RequestCallback callback);
}
