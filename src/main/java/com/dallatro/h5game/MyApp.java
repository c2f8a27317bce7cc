/*
 * Runs BKApplication's startup, then calls initX5, whose body is empty.
 */
package com.dallatro.h5game;

import com.velvevex.BKApplication;

public class MyApp extends BKApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        initX5();
    }

    public void initX5() {
    }

}
