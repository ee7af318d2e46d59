/*
 * Stand-in for the StartApp ad SDK, which no registry here serves. There is no ad network: loading
 * gets nothing and showing shows nothing.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    public static boolean showAd(Context context) {
        return false;
    }
}
