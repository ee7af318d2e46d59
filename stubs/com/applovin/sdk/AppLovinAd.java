/* Stand-in for the AppLovin ad SDK (see AppLovinSdk): a loaded ad; none is ever loaded. */
package com.applovin.sdk;

public interface AppLovinAd {
}
