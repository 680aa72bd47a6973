/* Stand-in for the ad SDK's load error (see AudienceNetworkAds); the stand-in's only one is the network's. */
package com.facebook.ads;

public final class AdError {
    public static final AdError NETWORK_ERROR = new AdError("Network Error");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
