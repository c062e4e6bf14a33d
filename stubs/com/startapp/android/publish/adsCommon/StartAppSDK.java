package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK, which no registry here serves: it takes the call that
 * ReadActivity makes and shows no ads.
 */
public class StartAppSDK {

    public static void init(Context context, String devId, String appId, boolean returnAds) {
    }
}
