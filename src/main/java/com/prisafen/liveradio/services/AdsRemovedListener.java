package com.prisafen.liveradio.services;

/**
 * Notified once the ad-removal purchase has completed.
 */
public interface AdsRemovedListener {
    /**
     * Called for every successful purchase update, not once per install.
     */
    void onAdsRemoved();
}
