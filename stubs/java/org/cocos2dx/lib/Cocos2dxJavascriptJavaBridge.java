/*
 * Stand-in for the Cocos2d-x engine's JS bridge (not served here): there is no JS engine, so each text the
 * SDK asks the game's JS to run is recorded in EVALUATED (read by the device stand-in and tests) and printed.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> EVALUATED = new CopyOnWriteArrayList<>();

    public static void evalString(String value) {
        EVALUATED.add(value);
        System.out.println("evalString: " + value);
    }
}
