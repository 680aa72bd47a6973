package com.prisafen.liveradio.services;

/**
 * Notified whenever the current station or the playing state changes.
 */
public interface PlaybackListener {
    /**
     * Called after the change; read the new state back from PlaybackManager.
     */
    void onStationChanged();
}
