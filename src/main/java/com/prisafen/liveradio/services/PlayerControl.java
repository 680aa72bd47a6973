package com.prisafen.liveradio.services;

/**
 * The player that PlaybackManager drives.
 */
public interface PlayerControl {
    void play();

    /**
     * Called before PlaybackManager updates currentStation, so the previous station is still
     * current during the call.
     */
    void playStation(RadioStation station);

    void pause();

    void stop();
}
