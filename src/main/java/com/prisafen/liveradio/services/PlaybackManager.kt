package com.prisafen.liveradio.services

import android.content.Context
import com.prisafen.liveradio.MainApplication

/**
 * Process-wide playback state: the current station and whether it plays. It drives the player and
 * tells its listeners of every change of station or of playing state.
 */
object PlaybackManager {
    private const val lastStationKey = "playback.last_station"
    private val prefs = MainApplication.getInstance().getSharedPreferences(PreferenceKeys.getPrefsFileName(), Context.MODE_PRIVATE)
    private val listeners = ArrayList<PlaybackListener>()
    private var player: PlayerControl? = null
    private var playing = false

    var currentStation: RadioStation? = null
        private set

    fun isPlaying(): Boolean {
        return playing
    }

    fun addListener(listener: PlaybackListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: PlaybackListener) {
        listeners.remove(listener)
    }

    fun setPlayer(player: PlayerControl) {
        this.player = player
    }

    fun playStation(station: RadioStation) {
        // The player compares with the station still current, so it is told first.
        player?.playStation(station)
        currentStation = station
        playing = true
        // Only the stream id is saved; it is read back through loadLastStationId, including in a
        // later process.
        prefs.edit().putString(lastStationKey, station.streamId).apply()
        notifyListeners()
    }

    fun resume() {
        if (currentStation == null) return
        player?.play()
        playing = true
        notifyListeners()
    }

    fun pause() {
        // Listeners are told even when nothing was playing.
        player?.pause()
        playing = false
        notifyListeners()
    }

    /**
     * Ends playback as the app ends; listeners are not told, as nothing is left to show it.
     */
    fun stop() {
        player?.stop()
        playing = false
    }

    fun next() {
        val station = currentStation ?: return
        // A null result, as at the end of the list, leaves the current station playing unchanged.
        StationRepository.INSTANCE.getNextStation(station)?.let { playStation(it) }
    }

    fun previous() {
        val station = currentStation ?: return
        StationRepository.INSTANCE.getPreviousStation(station)?.let { playStation(it) }
    }

    /**
     * True while the given station is the one playing.
     */
    fun isCurrentStation(station: RadioStation): Boolean {
        // Stations are compared by stream id, and a paused station counts as not current.
        return playing && currentStation?.streamId == station.streamId
    }

    fun loadLastStationId(): String? {
        return prefs.getString(lastStationKey, null)
    }

    private fun notifyListeners() {
        // The loop iterates over a copy, so a listener may add or remove listeners while being
        // notified.
        for (listener in ArrayList(listeners)) {
            listener.onStationChanged()
        }
    }
}
