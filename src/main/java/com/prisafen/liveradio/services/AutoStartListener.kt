package com.prisafen.liveradio.services

import android.media.MediaPlayer

/**
 * Starts the stream as soon as it is prepared.
 */
object AutoStartListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        // Playback starts only after preparation, since a stream cannot start before it is
        // prepared.
        player.start()
    }
}
