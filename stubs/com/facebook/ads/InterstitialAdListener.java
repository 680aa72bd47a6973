/* Stand-in for the ad SDK's interstitial listener (see AudienceNetworkAds). */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
