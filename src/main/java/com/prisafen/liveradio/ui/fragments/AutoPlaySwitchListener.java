/*
 * Stateless shared listener that writes every auto-play switch change straight to
 * AutoPlayPreferences, so the flag is saved the moment the switch is toggled.
 */
package com.prisafen.liveradio.ui.fragments;

import android.widget.CompoundButton;

import com.prisafen.liveradio.services.AutoPlayPreferences;

final class AutoPlaySwitchListener implements CompoundButton.OnCheckedChangeListener {


    public static final AutoPlaySwitchListener INSTANCE = new AutoPlaySwitchListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        AutoPlayPreferences.INSTANCE.setAutoPlay(isChecked);
    }
}
