/*
 * Process-wide startup hook that initialises AdBlocker before any activity can ask it to classify
 * a URL.
 */
package com.pelritra.worldnews.core;

import android.app.Application;

import com.pelritra.worldnews.utils.AdBlocker;

public class NnMApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, so every later AdBlocker.isAd call finds it set up.
        AdBlocker.init(this);
    }
}
