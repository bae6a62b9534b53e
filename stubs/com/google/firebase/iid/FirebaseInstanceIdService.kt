// Stand-in for Firebase Instance ID: not served in this version; refreshes the token when started.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseInstanceIdService : Service() {
    open fun onTokenRefresh() {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        onTokenRefresh()
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
