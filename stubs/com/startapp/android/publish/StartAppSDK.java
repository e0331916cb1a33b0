/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: it shows no ads and reaches
 * no network.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
