/* Stand-in for the AppLovin ad SDK (see AppLovinSdk): told how a load ended. */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
