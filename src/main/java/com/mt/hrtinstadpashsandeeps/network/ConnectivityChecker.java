/*
 * Reports whether the device has an active network that is both available and connected. It works
 * through one shared instance that uses the application context stored by the latest getInstance
 * call.
 */
package com.mt.hrtinstadpashsandeeps.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {

    private static ConnectivityChecker instance=new ConnectivityChecker();
    static Context appContext;
    ConnectivityManager connectivityManager;
    boolean connected=false;

    /**
     * Keeps the application context rather than ctx itself; each call replaces the stored context.
     */
    public static ConnectivityChecker getInstance(Context ctx) {
        appContext = ctx.getApplicationContext();
        return instance;
    }

    public boolean isNetworkAvailable() {
        try {
            connectivityManager = (ConnectivityManager)            appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Null network info means there is no active network, so the result is false.
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();

        }
        catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // If the lookup throws, connected keeps the value from the previous call, which is false
        // before any call succeeds.
        return connected;
    }
}
