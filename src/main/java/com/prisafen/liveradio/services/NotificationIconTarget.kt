package com.prisafen.liveradio.services

import android.app.Notification
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows the notification again with the station image once it has loaded.
 */
class NotificationIconTarget(private val service: MediaPlayerService, private val action: Notification.Action) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The action captured when the image load began is shown, together with the loaded bitmap.
        service.showNotification(action, resource)
    }

    // The notification keeps its own copy of the bitmap, so there is nothing to release.
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
