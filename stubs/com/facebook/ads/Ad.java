/* Stand-in for the ad SDK's ad (see AudienceNetworkAds). */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
