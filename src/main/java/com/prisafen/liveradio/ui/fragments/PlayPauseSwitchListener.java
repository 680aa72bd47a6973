/*
 * Stateless shared listener for the play/pause toggle: checked resumes playback and unchecked
 * pauses it, both through PlaybackManager.
 */
package com.prisafen.liveradio.ui.fragments;

import android.widget.CompoundButton;

import com.prisafen.liveradio.services.PlaybackManager;

final class PlayPauseSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public static final PlayPauseSwitchListener INSTANCE = new PlayPauseSwitchListener();


    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if(isChecked){
          PlaybackManager.INSTANCE.resume();
        }else{
          PlaybackManager.INSTANCE.pause();
        }
    }
}
