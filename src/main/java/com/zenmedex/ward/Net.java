/*
 * Tells whether the device has a network that reaches the internet, from the active network's
 * capabilities. Screens that need the net call it before they hand off to another app.
 */
package com.zenmedex.ward;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class Net {

    public static boolean online(Context c) {
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            // No connectivity service or no active network counts as offline.
            return false;
        }
    }
}
