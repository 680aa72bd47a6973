package com.prisafen.liveradio.services

import android.app.Notification
import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows the notification again with the station image once it has loaded.
 */
class NotificationIconTarget(private val service: MediaPlayerService, private val action: Notification.Action) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        service.showNotification(action, resource)
    }
}
