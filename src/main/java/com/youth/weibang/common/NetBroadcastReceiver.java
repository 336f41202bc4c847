/*
 * On each broadcast, reads the mobile and Wi-Fi NetworkInfo and tells the listener whether either
 * one is connected. setNetworkListener must be called before a broadcast arrives, because
 * onReceive calls the listener without checking it.
 */
package com.youth.weibang.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetBroadcastReceiver extends BroadcastReceiver {
    private NetworkListener listener;

    public void setNetworkListener(NetworkListener listener){
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reports false only when mobile is missing or disconnected and Wi-Fi is disconnected. A
        // connected mobile or Wi-Fi network reports true.
        if((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()){
            listener.onNetworkChanged(false);
        }else {
            listener.onNetworkChanged(true);
        }
    }

    public interface NetworkListener{
        void onNetworkChanged(boolean isConnectioned);
    }
}
