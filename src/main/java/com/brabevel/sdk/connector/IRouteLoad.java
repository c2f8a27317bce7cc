package com.brabevel.sdk.connector;

import java.util.HashMap;

/**
 * A router in com.brabevel.sdk.routers: puts its plugins, by name, into the map of each plugin type.
 */
public interface IRouteLoad {
    void onInitStatistics(HashMap<String, Object> map);

    void onInitChannels(HashMap<String, Object> map);

    void onInitADs(HashMap<String, Object> map);
}
