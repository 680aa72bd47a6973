/*
 * Plays radio streams in a started service and exposes them through a media notification and a
 * MediaSession. Each start command rebuilds the session, registers the service with
 * PlaybackManager as listener and player, then maps the intent's action onto the session
 * controller's transport controls. The notification buttons send those same actions back to the
 * service as start intents. PlaybackManager calls play, playStation, pause and stop, and station
 * changes redraw the notification with a button that matches the current state. A single
 * MediaPlayer is held; once stop releases it, every later player call is skipped by the safe
 * calls.
 */
package com.prisafen.liveradio.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build
import android.os.IBinder

import com.bumptech.glide.Glide
import com.prisafen.liveradio.R

import java.io.IOException

class MediaPlayerService : Service(), PlaybackListener, PlayerControl {
    /**
     * Action strings carried by notification intents. Play and pause can be read from outside but
     * only set here, and handleIntent compares all four ignoring case.
     */
    companion object ActionNames {
        var playAction: String = "action_play"
            private set
        var pauseAction: String = "action_pause"
            private set
        private var nextAction: String = "action_next"
        private var previousAction: String = "action_previous"
    }

    private var mediaSession: MediaSession? = null
    /**
     * Built from the session token in initMediaSession; handleIntent dereferences it with !!, so
     * initMediaSession must run first, as onStartCommand does.
     */
    private var mediaController: MediaController? = null
    private var mediaPlayer: MediaPlayer? = MediaPlayer()

    /**
     * Every action shares request code 1, but the intents differ by action, so each button gets
     * its own PendingIntent.
     */
    private fun createAction(iconRes: Int, title: String, action: String): Notification.Action {
        val notificationIntent = Intent(applicationContext, MediaPlayerService::class.java)
        notificationIntent.action = action
        val pendingIntent = PendingIntent.getService(applicationContext, 1, notificationIntent, 0)
        return Notification.Action.Builder(iconRes, title, pendingIntent).build()
    }

    /**
     * Requires PlaybackManager.currentStation to be set, or the !! below throws. Without a bitmap,
     * the placeholder icon is shown and a Glide load of the station image into
     * NotificationIconTarget is started.
     */
    fun showNotification(action: Notification.Action, bitmap: Bitmap? = null) {
        val mediaStyle = Notification.MediaStyle()
        val intent = Intent(applicationContext, MediaPlayerService::class.java)
        val deleteIntent = PendingIntent.getService(applicationContext, 1, intent, 0)
        val station = PlaybackManager.currentStation!!
        val builder = Notification.Builder(this).setSmallIcon(R.drawable.ic_radio).setContentTitle(resources.getString(R.string.notification_current_station)).setContentText(station.title)
                .setDeleteIntent(deleteIntent).setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.placeholder_radio)).setStyle(mediaStyle).setOngoing(true)
        val channelId = "live_radio_channel"
        if (bitmap == null) {
            Glide.with(this).asBitmap().load(station.imageUrl).into(NotificationIconTarget(this, action))
        } else {
            builder.setLargeIcon(bitmap)
        }
        // Buttons appear in the order previous, the supplied play or pause action, next.
        builder.addAction(createAction(R.drawable.ic_skip_back, "Previous", previousAction))
        builder.addAction(action)
        builder.addAction(createAction(R.drawable.ic_skip_forward, "Next", nextAction))
        mediaStyle.setShowActionsInCompactView(0, 1, 2, 3, 4)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API O. Creating an existing channel again keeps its importance,
        // so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW)
            channel.setShowBadge(false)
            builder.setChannelId(channelId)
            builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
            manager.createNotificationChannel(channel)
        }
        // The fixed id 1 makes each call replace the previous notification.
        manager.notify(1, builder.build())
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * START_STICKY lets the system restart the service with a null intent, which handleIntent
     * ignores.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        initMediaSession()
        PlaybackManager.addListener(this)
        PlaybackManager.setPlayer(this)
        handleIntent(intent)
        return START_STICKY
    }

    override fun onUnbind(intent: Intent): Boolean {
        mediaSession?.release()
        return super.onUnbind(intent)

    }

    /**
     * The delete intent has no action, so it falls out here, as do unknown actions.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null || intent.action == null) return
        val action = intent.action!!
        if (action.equals(playAction, ignoreCase = true)) {
            mediaController!!.transportControls.play()
        } else if (action.equals(pauseAction, ignoreCase = true)) {
            mediaController!!.transportControls.pause()
        } else if (action.equals(previousAction, ignoreCase = true)) {
            mediaController!!.transportControls.skipToPrevious()
        } else if (action.equals(nextAction, ignoreCase = true)) {
            mediaController!!.transportControls.skipToNext()
        }
    }

    /**
     * Stop and reset return the player to idle so that a new data source is accepted. prepareAsync
     * returns at once and the stream is prepared later. Errors are only printed, and the method
     * carries on.
     */
    private fun prepareStream(stream: String) {
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        // API N and later use audio attributes; older versions use the music stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaPlayer?.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
        } else {
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
        try {
            mediaPlayer?.setDataSource(stream)
            mediaPlayer?.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        mediaPlayer?.setOnPreparedListener(AutoStartListener)
    }

    /**
     * While playing, the button is Pause and sends pauseAction. Otherwise it is Play and sends
     * playAction.
     */
    override fun onStationChanged() {
        val playing = PlaybackManager.isPlaying()
        val action = if (playing) pauseAction else playAction
        val iconRes = if (playing) R.drawable.ic_pause else R.drawable.ic_play
        val title = if (playing) "Pause" else "Play"
        showNotification(createAction(iconRes, title, action))
    }

    private fun initMediaSession() {
        // The previous start's session is released before it is replaced.
        mediaSession?.release()
        mediaSession = MediaSession(applicationContext, "lr_session")
        mediaController = MediaController(applicationContext, mediaSession!!.sessionToken)
        mediaSession?.setFlags(MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS or MediaSession.FLAG_HANDLES_MEDIA_BUTTONS)
        // Declares which transport actions the session accepts.
        val stateBuilder = PlaybackState.Builder().setActions(
                PlaybackState.ACTION_PLAY or
                        PlaybackState.ACTION_PAUSE or
                        PlaybackState.ACTION_PLAY_PAUSE or
                        PlaybackState.ACTION_SKIP_TO_NEXT or
                        PlaybackState.ACTION_SKIP_TO_PREVIOUS
        )
        mediaSession?.setPlaybackState(stateBuilder.build())
        mediaSession?.setCallback(MediaSessionCallback(this))
    }

    /**
     * Does nothing when PlaybackManager has no current station.
     */
    override fun play() {
        val station = PlaybackManager.currentStation
        if (station == null) return
        mediaPlayer?.start()
    }

    /**
     * The same streamId resumes without preparing again. A different one prepares the new url, and
     * starting is left to the prepared listener set in prepareStream.
     */
    override fun playStation(station: RadioStation) {
        val currentStation = PlaybackManager.currentStation
        if (currentStation?.streamId == station.streamId) {
            mediaPlayer?.start()
        } else {
            prepareStream(station.url)
        }
    }

    override fun pause() {
        mediaPlayer?.pause()
    }

    /**
     * Nothing in this class creates a new player after release, so play, pause and prepareStream
     * do nothing from here on.
     */
    override fun stop() {
        mediaPlayer?.pause()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

}
