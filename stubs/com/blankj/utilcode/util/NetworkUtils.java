package com.blankj.utilcode.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yolo.base.app.BaseApplication;

/** Stand-in for the utility library's NetworkUtils: its connection check, asked of Android's ConnectivityManager. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** Whether the active network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean Superdiplomacy() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.Companion.getAppContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
