/*
 * On each broadcast it receives, reports the current online state, read fresh from
 * ConnectivityManager rather than from the Intent.
 */
package com.fentatra.keyiptv.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells its listener whether the device is online each time connectivity changes. */
public class NetworkReceiver extends BroadcastReceiver {

    public interface NetworkListener {
        void onConnectivityChanged(boolean isConnected);
    }

    private final NetworkListener listener;

    public NetworkReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline, and a
        // network that is still connecting also gives false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onConnectivityChanged(isOnline(context));
    }
}
