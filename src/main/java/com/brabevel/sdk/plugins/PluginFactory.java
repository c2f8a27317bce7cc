/*
 * Builds and holds, per plugin interface, a map that router classes fill with plugin instances,
 * and hands those instances out as a list.
 */
package com.brabevel.sdk.plugins;

import com.brabevel.sdk.base.MWADs;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.connector.IRouteLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PluginFactory {
    /**
     * Keyed by the plugin interface class; a later registerPlugin for the same interface replaces
     * the earlier map. It is static and no locking is done here.
     */
    private static HashMap<Class, HashMap<String, Object>> registerMap = new HashMap<>();

    public static void registerPlugin(Class plugin, Set<String> files) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        if (null != plugin && null != files) {
            HashMap<String, Object> hashMap = new HashMap<>();
            for (String file : files) {
                // Every listed name is loaded, so one missing class throws ClassNotFoundException
                // and ends this registration before its map is stored.
                Class<?> routerClass = Class.forName(file);
                if (IRouteLoad.class.isAssignableFrom(routerClass)) {
                    // A new router instance is created for each type registered, so YYSDK builds
                    // each router three times; all routers write into the one shared map.
                    IRouteLoad iRouteLoad = (IRouteLoad) routerClass.newInstance();
                    // Statistics is tested first, so an interface that extends more than one of
                    // these three is filled as statistics.
                    if (MWStatistics.class.isAssignableFrom(plugin)) {
                        iRouteLoad.onInitStatistics(hashMap);
                    } else if (MWChannels.class.isAssignableFrom(plugin)) {
                        iRouteLoad.onInitChannels(hashMap);
                    } else if (MWADs.class.isAssignableFrom(plugin)) {
                        iRouteLoad.onInitADs(hashMap);
                    }
                }
            }
            registerMap.put(plugin, hashMap);
        }
    }

    /**
     * Returns null rather than an empty list when the type was never registered or its routers
     * added nothing, so callers must check for null.
     */
    public static <Plugin> List<Plugin> getPluginInstance(Class<Plugin> plugin) {
        HashMap<String, Object> instanceMap = registerMap.get(plugin);
        if (instanceMap == null || instanceMap.isEmpty()) {
            return null;
        }
        return (ArrayList<Plugin>) instantiationClass(instanceMap);
    }

    private static <Plugin> List<Plugin> instantiationClass(HashMap<String, Plugin> instanceMap) {
        // A new list on each call, in HashMap value order rather than registration order; values
        // are not type-checked here, so a wrong entry fails only where it is used.
        return new ArrayList<>(instanceMap.values());
    }

}
