/*
 * Base screen whose onCreate loads the layout named by the subclass, resolving the name to an id
 * at runtime through resourceId.
 */
package com.velvevex.common.base;

import android.app.Activity;
import android.os.Bundle;

/** An SDK screen whose layout is named by layoutName(). */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 for an unknown name, and setContentView(0) then throws, so
        // layoutName must name an existing layout.
        setContentView(resourceId(layoutName(), "layout"));
    }

    protected abstract String layoutName();

    public int resourceId(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }
}
