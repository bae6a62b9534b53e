/*
 * Tests PermissionActivity and the point where other screens start it. The first test builds
 * AboutActivity with some permissions granted and expects it to start PermissionActivity until
 * WRITE_EXTERNAL_STORAGE is granted too. The second test shadows Activity.navigateUpTo and taps
 * the button. It feeds each permission answer back through the path Activity uses for results. It
 * checks that one denial stops the chain, that four permissions are asked one at a time in a fixed
 * order, and that the last grant leads up to AlertListActivity.
 */
package cz.bellara.jay

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import cz.bellara.jay.about.AboutActivity
import cz.bellara.jay.alert.AlertListActivity
import cz.bellara.jay.permission.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity

/** The permission screen and its start from JayActivity. */
class PermissionActivityTest : JayTestBase() {

    /** Up navigation as the system does it (Robolectric does nothing): the parent comes to the front, this one finishes. */
    @Implements(Activity::class)
    class UpNavigatingActivity : ShadowActivity() {
        /**
         * Robolectric injects the activity this shadow wraps, so the up navigation acts on the
         * real object.
         */
        @field:RealObject lateinit var activity: Activity

        @Implementation
        fun navigateUpTo(up: Intent): Boolean {
            // CLEAR_TOP brings an existing parent to the front instead of stacking a new one. The
            // started intent is what the test later reads from the queue.
            activity.startActivity(Intent(up).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            activity.finish()
            return true
        }
    }

    /** The system's answer to [request], as Activity receives it. */
    private fun answer(shadow: ShadowActivity, request: ShadowActivity.PermissionsRequest, result: Int) =
        shadow.internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
            Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))

    @Test
    fun screenOpensWhileAPermissionIsMissing() {
        // WRITE_EXTERNAL_STORAGE is still missing here, so the screen has to start.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(PermissionActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
        while (shadowOf(app).nextStartedActivity != null) Unit // it is started twice: from onCreate and onResume

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A fresh activity is built, because the check runs while the activity is created and
        // resumed. RECEIVE_SMS was never granted, yet no start is expected.
        val granted = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertNull(shadowOf(granted).nextStartedActivity)
    }

    @Test
    @Config(shadows = [UpNavigatingActivity::class])
    fun asksMissingPermissionsInOrderThenGoesUp() {
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        val shadow = shadowOf(activity)
        // RECEIVE_SMS is not granted, so the SMS rows must be shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sms_permission).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sms_permission_title).visibility)

        activity.findViewById<View>(R.id.understand).performClick()
        // A denial (a permanent one is answered at once) ends the chain until the button is tapped again.
        val denied = shadow.lastRequestedPermission
        // After the denial, lastRequestedPermission is still the same object, which proves no new
        // request was made.
        answer(shadow, denied, PackageManager.PERMISSION_DENIED)
        assertSame(denied, shadow.lastRequestedPermission)
        activity.findViewById<View>(R.id.understand).performClick()
        // The order in which the permissions are expected to be asked.
        for (permission in listOf(Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val request = shadow.lastRequestedPermission
            assertEquals(listOf(permission), request.requestedPermissions.toList())
            // The permission is granted in the app first, so any check the activity makes while
            // handling the result agrees with the answer.
            shadowOf(app).grantPermissions(permission)
            answer(shadow, request, PackageManager.PERMISSION_GRANTED)
        }
        // Drains the started queue until it is empty. Intents without a component are dropped,
        // leaving the one sent by the navigateUpTo shadow.
        val started = generateSequence { shadow.nextStartedActivity }.toList().filter { it.component != null }
        assertEquals(listOf(AlertListActivity::class.java.name), started.map { it.component!!.className })
        assertTrue(activity.isFinishing)
    }
}
