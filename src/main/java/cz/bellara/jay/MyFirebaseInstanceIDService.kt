/*
 * Keeps the stored device ID in ApplicationInfo in step with the Firebase instance token. Each
 * time the token is refreshed, the current token is written to applicationInfo.deviceId. onCreate
 * and bindService only add debug logging before delegating to the base service.
 */
package cz.bellara.jay

import android.content.Intent
import android.content.ServiceConnection

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

import cz.bellara.jay.utils.ApplicationInfo

import org.koin.android.ext.android.inject

import timber.log.Timber

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {

    private val applicationInfo: ApplicationInfo by inject()

    override fun onCreate() {
        super.onCreate()
        Timber.d("Start Firebase Instance Id service")
    }

    override fun bindService(service: Intent?, conn: ServiceConnection, flags: Int): Boolean {
        Timber.d("Bind Firebase Instance Id service")
        return super.bindService(service, conn, flags)
    }

    override fun onTokenRefresh() {
        val id = FirebaseInstanceId.getInstance()
        applicationInfo.deviceId = id.token
    }
}
