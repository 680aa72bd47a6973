/*
 * Routes play, pause, next and previous from any controller of the media session to the matching
 * PlaybackManager calls, which change the playback state and tell its listeners.
 */
package com.prisafen.liveradio.services

import android.media.session.MediaSession

/**
 * Hands the media session's transport controls on to PlaybackManager.
 */
class MediaSessionCallback(service: MediaPlayerService) : MediaSession.Callback() {
    override fun onPlay() {
        PlaybackManager.resume()
    }

    override fun onPause() {
        PlaybackManager.pause()
    }

    override fun onSkipToNext() {
        PlaybackManager.next()
    }

    override fun onSkipToPrevious() {
        PlaybackManager.previous()
    }
}
