package com.obvilio.taskcash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCheck {

    /**
     * Returns true when mobile or Wi-Fi is connected or still connecting, so it can report online
     * before data actually flows.
     */
    public boolean isInternetOn(Context context) {

        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network type 0 is mobile, 1 is Wi-Fi
        // A device without one of these radios has no network info for it
        if ((connec.getNetworkInfo(0) != null && (connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED ||
                connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTING) ||
                connec.getNetworkInfo(1) != null && (connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED))) {
        } else {
            return false;
        }
        return true;
    }
}
