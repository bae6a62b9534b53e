/*
 * Collects app and device identifiers once, at construction. The version name and build number
 * come from the package manager, with "UNKNOWN" and 0 used when the package lookup fails. The
 * device ID is the current Firebase instance token, and a missing or blank token starts the token
 * service.
 */
package cz.bellara.jay.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import com.google.firebase.iid.FirebaseInstanceId

import cz.bellara.jay.MyFirebaseInstanceIDService
import cz.bellara.jay.R

class ApplicationInfo(context: Context) {

    val applicationVersionName: String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        "UNKNOWN"
    }

    val applicationBuildNumber: Int = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }

    var deviceId: String?

    val isSmsNotificationEnabled: Boolean

    init {
        val iid = FirebaseInstanceId.getInstance()
        deviceId = iid.token

        // Read from a boolean resource, so its value can differ between resource qualifiers.
        isSmsNotificationEnabled = context.resources.getBoolean(R.bool.is_sms_notification_enabled)

        // No token available yet, start the service that obtains one.
        if (deviceId.isNullOrBlank()) {
            context.startService(Intent(context, MyFirebaseInstanceIDService::class.java))
        }
    }
}
