package com.brabevel.sdk.routers;

import com.brabevel.other.sdk.BoKeSDK;
import com.brabevel.sdk.connector.IRouteLoad;

import java.util.HashMap;

/**
 * Registers this build's plugins: BoKeSDK (over VELVEVEX) as the channel; no statistics or ad plugin.
 */
public class ChannelRouter implements IRouteLoad {

    @Override
    public void onInitStatistics(HashMap<String, Object> map) {
    }

    @Override
    public void onInitChannels(HashMap<String, Object> map) {
        map.put("BoKeSDK", new BoKeSDK());
    }

    @Override
    public void onInitADs(HashMap<String, Object> map) {
    }
}
