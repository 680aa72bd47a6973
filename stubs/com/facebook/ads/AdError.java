/* Stand-in for the ad SDK's load error (see AudienceNetworkAds); the stand-in's ads never fail. */
package com.facebook.ads;

public final class AdError {
    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
