/*
 * Holds the free image limit and a connectivity check shared by the screens.
 */
package com.jalbevel.valentinevideomaker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyUtils {

    /** How many images the gallery lets a free user choose. */
    public static int IMAGE_LIMIT = 15;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
