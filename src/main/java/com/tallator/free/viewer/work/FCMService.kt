package com.tallator.free.viewer.work

import androidx.emoji2.text.NotificationType
import app.auth.TokenSaveJob
import app.files.NotificationHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A new registration token goes to the backend (TokenSaveJob); a message posts the notification
 * type its data names.
 */
class FCMService : FirebaseMessagingService() {

    /**
     * Called if the FCM registration token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the FCM registration
     * token is initially generated so this is where you would retrieve the token.
     */
    override fun onNewToken(token: String) {
        @Suppress("UNCHECKED_CAST")
        GlobalScope.launch(Dispatchers.IO, block = TokenSaveJob(token, null) as suspend CoroutineScope.() -> Unit)
    }
    /**
     * The data's "type" is a notification type (1..6, see NotificationType); other messages post nothing.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val type = remoteMessage.data["type"]?.toIntOrNull() ?: return
        if (type in NotificationType._values()) {
            NotificationHelper.showNotification(this, type)
        }
    }
}
