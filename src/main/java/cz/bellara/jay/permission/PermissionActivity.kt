/*
 * Asks for runtime permissions one at a time, in a fixed order: RECEIVE_SMS when SMS notifications
 * are enabled, then CALL_PHONE, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE. Tapping the
 * button starts the chain. Each result callback then checks the live grant state. It navigates up
 * once everything is granted, stops on a denial, or requests the next missing permission. Both
 * back and completion lead to the parent screen.
 */
package cz.bellara.jay.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.NavUtils
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import cz.bellara.jay.R
import cz.bellara.jay.common.JayActivity
import cz.bellara.jay.databinding.ActivityPermissionBinding
import cz.bellara.jay.utils.ApplicationInfo
import org.koin.android.ext.android.inject

class PermissionActivity : JayActivity() {

    private val applicationInfo: ApplicationInfo by inject()

    /**
     * Built on first access in onCreate, which inflates the layout through DataBindingUtil and
     * installs it as the content view.
     */
    private val binding: ActivityPermissionBinding by lazy {
        DataBindingUtil.setContentView<ActivityPermissionBinding>(this, R.layout.activity_permission)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        setContentView(binding.root)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)
        toolbar.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Each tap restarts the chain from the first missing permission, so a denied step can be
        // retried.
        binding.understand.setOnClickListener{ requestPermissions()}
        // The SMS rows are shown only when the chain will actually ask for RECEIVE_SMS.
        if (applicationInfo.isSmsNotificationEnabled) {
            findViewById<View>(R.id.sms_permission).visibility = View.VISIBLE
            findViewById<View>(R.id.sms_permission_title).visibility = View.VISIBLE
        }
    }

    private fun requestPermissions() {
        // Only the first branch that matches runs, so at most one request is pending at a time.
        // For example, if SMS is disabled and CALL_PHONE is granted but READ_EXTERNAL_STORAGE is
        // not, only READ_EXTERNAL_STORAGE is requested. With nothing missing, the screen leaves at
        // once.
        when {
            applicationInfo.isSmsNotificationEnabled &&
                    ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECEIVE_SMS)
                    != PackageManager.PERMISSION_GRANTED ->
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECEIVE_SMS), MY_PERMISSIONS_REQUEST_RECEIVE_SMS)
            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED ->
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), MY_PERMISSIONS_REQUEST_CALL_PHONE)
            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ->
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ->
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
            else -> onBackPressed()
        }
    }

    override fun checkPermissions() {
        // don't check it here - this class requests them
    }

    /**
     * Rechecks live permission state instead of reading requestCode. A denial ends the chain until
     * the user taps the button again, as a permanently denied permission is answered at once.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // These are the same checks as in requestPermissions, so this exit fires exactly when
        // requestPermissions would reach its else branch.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && isGrantedReceiveSms()) {
            onBackPressed()
            return
        }
        if (grantResults.contains(PackageManager.PERMISSION_DENIED)) {
            return
        }
        // Re-enters the ordered chain for the next missing permission.
        requestPermissions()
    }

    /**
     * Counts RECEIVE_SMS as satisfied when SMS notifications are off, so a disabled feature never
     * keeps the user on this screen.
     */
    private fun isGrantedReceiveSms(): Boolean {
        val isSmsEnabled = applicationInfo.isSmsNotificationEnabled
        if (!isSmsEnabled) {
            return true
        }
        return (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECEIVE_SMS)
                == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Goes to the parent activity declared for this screen instead of just finishing. This is
     * shared by the back button and by completion of the chain.
     */
    override fun onBackPressed() {
        NavUtils.navigateUpFromSameTask(this)
    }

    companion object {
        private const val MY_PERMISSIONS_REQUEST_CALL_PHONE = 3
        private const val MY_PERMISSIONS_REQUEST_RECEIVE_SMS = 1
        private const val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 4
        private const val MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 5

        /**
         * An explicit intent with no extras; the screen needs no input to start.
         */
        fun createIntent(context: Context) : Intent {
            return Intent(context, PermissionActivity::class.java)
        }
    }
}
