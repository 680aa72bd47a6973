/*
 * Supplies the shared-preferences file name that AutoPlayPreferences and StationRepository both
 * open, and the key of the auto-play flag.
 */
package com.prisafen.liveradio.services;

public final class PreferenceKeys {
    private static final String prefsFileName = "com.vab.liveradio.prefs";
    private static final String autoPlayKey = "settings.autoplay.enabled";

    public static final String getAutoPlayKey() {
        return autoPlayKey;
    }

    public static final String getPrefsFileName() {
        return prefsFileName;
    }
}
