/*
 * Holds the preference key under which StationRepository saves the chosen country.
 */
package com.prisafen.liveradio.services;

public final class CountryPrefKeys {
    private static final String countryKey = "country.key";

    public static final String getCountryKey() {
        return countryKey;
    }
}
