package com.prisafen.liveradio.services;

/**
 * Notified when the countries list has been loaded.
 */
public interface CountriesListener {
    /**
     * Called after every load, including later database updates, once the list has already been
     * replaced.
     */
    void onCountriesLoaded();
}
