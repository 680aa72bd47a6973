/*
 * Stand-in for the Audience Network ad SDK (com.facebook.ads), an ad service that is not rebuilt
 * here: it contacts nothing, and every ad it is asked for loads at once as an empty placeholder
 * (an interstitial fails with a network error while the device is offline).
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    /** The stand-in runs no separate ads process. */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
