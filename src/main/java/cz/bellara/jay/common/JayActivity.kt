/*
 * Base activity that, on creation and on every resume, checks the call-phone and external-storage
 * read and write permissions and opens PermissionActivity when any of them is denied. Subclasses
 * may override checkPermissions to change the check.
 */
package cz.bellara.jay.common

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat

import cz.bellara.jay.permission.PermissionActivity

abstract class JayActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        checkPermissions()
    }

    override fun onResume() {
        super.onResume()
        // Checked again on resume because the user can revoke permissions in system settings while
        // the activity is in the background.
        checkPermissions()
    }

    protected open fun checkPermissions() {
        // Runtime permissions exist only from API 23; below that nothing is checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val checkPermission = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.CALL_PHONE
            )
            val checkExternalPermission = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val checkExternalWritePermission = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (checkPermission == PackageManager.PERMISSION_DENIED
                || checkExternalPermission == PackageManager.PERMISSION_DENIED
                || checkExternalWritePermission == PackageManager.PERMISSION_DENIED) {
                // This runs on every create and resume, so PermissionActivity opens again each
                // time while any of the three permissions stays denied.
                startActivity(PermissionActivity.createIntent(applicationContext))
            }
        }
    }

}
