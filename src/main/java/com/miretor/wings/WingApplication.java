/*
 * Holds the running Application in a static field, set in onCreate, for code that has no Context
 * at hand.
 */
package com.miretor.wings;

import android.app.Application;
import android.content.Context;

public class WingApplication extends Application {

    private static WingApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getApplicationCtx() {
        // Null until the Application's onCreate has run.
        return instance;
    }
}
