/*
 * Stores the auto-play flag as a boolean in the app's private shared preferences and reads false
 * when it was never written. The settings switch writes it, and StationRepository reads it after
 * the first station load.
 */
package com.prisafen.liveradio.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisafen.liveradio.MainApplication;

public final class AutoPlayPreferences {
    private static final SharedPreferences prefs = MainApplication.getInstance().getSharedPreferences(PreferenceKeys.getPrefsFileName(), Context.MODE_PRIVATE);

    public static final AutoPlayPreferences INSTANCE = new AutoPlayPreferences();

    private AutoPlayPreferences(){
    }

    public void setAutoPlay(boolean enable){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PreferenceKeys.getAutoPlayKey(),enable);
        // apply writes to disk in the background, but an immediate isAutoPlay already sees the new
        // value.
        editor.apply();
    }

    public boolean isAutoPlay(){
        return prefs.getBoolean(PreferenceKeys.getAutoPlayKey(), false);
    }

}
