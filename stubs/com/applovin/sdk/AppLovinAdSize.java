/* Stand-in for the AppLovin ad SDK (see AppLovinSdk): the size of an ad. */
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
