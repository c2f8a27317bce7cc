/*
 * Shares one Handler and a static queue of IHandler callbacks. getInstance adds a callback once,
 * and the next message the Handler gets goes to every queued callback in order. Each callback is
 * removed after its call, so it sees one message only.
 */
package com.velvevex.utils;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class MyHandlerUtil {
    private static List<IHandler> task = new ArrayList<>();
    private static MyHandlerUtil instance = null;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it, here
     * the thread making the first getInstance call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            while (task.size() > 0) {
                task.get(0).handleMessage(msg);
                task.remove(0);
            }
        }
    };

    public synchronized static MyHandlerUtil getInstance(IHandler h) {
        if (instance == null)
            instance = new MyHandlerUtil();

        if (!task.contains(h))
            task.add(h);

        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public interface IHandler {
        public void handleMessage(Message msg);
    }

}
