/* Stand-in for the ad SDK's settings (see AudienceNetworkAds). */
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    /** Every ad of the stand-in is a placeholder already, on any device. */
    public static void addTestDevice(String deviceHash) {
    }
}
