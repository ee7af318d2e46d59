/*
 * Stand-in for the AppLovin ad SDK, which no registry here serves. There is no ad network: every
 * load is answered with failedToReceiveAd, and nothing is shown.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private static final int NO_FILL = 204;

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AdService getAdService() {
        return new AdService();
    }

    public static class AdService {
        public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
            // Reported within the call here; the SDK answers loads asynchronously.
            listener.failedToReceiveAd(NO_FILL);
        }
    }
}
