// Stand-in for Firebase Messaging: not served in this version; a push is a started intent.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

class RemoteMessage(val data: Map<String, String>)

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    /** Calls onMessageReceived on this (main) thread with the intent's string extras, then stops. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        val data = LinkedHashMap<String, String>()
        extras?.keySet()?.forEach { key -> (extras.get(key) as? String)?.let { data[key] = it } }
        onMessageReceived(RemoteMessage(data))
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
