/*
 * Checks what exists once the application has started and how the launcher screen behaves.
 * Start-up effects are already present when each test begins, so they are read back from the
 * shadow application's started-service queue, the Realm configuration, external storage and the
 * log. The other tests build the list activity, the wake-up service with the intent the app
 * queued, and the two-pane tablet layout, and wait on the detail view model, shared with the
 * activity, to see which alert was loaded.
 */
package cz.bellara.jay

import android.Manifest
import android.app.NotificationManager
import android.app.Service
import android.content.pm.ActivityInfo
import android.os.Environment
import android.widget.TextView
import org.koin.android.viewmodel.ext.android.koinViewModel
import androidx.recyclerview.widget.RecyclerView
import cz.bellara.jay.alert.AlertDetailFragment
import cz.bellara.jay.alert.AlertDetailViewModel
import cz.bellara.jay.alert.AlertEntitySource
import cz.bellara.jay.alert.AlertEntityType
import cz.bellara.jay.alert.AlertListActivity
import cz.bellara.jay.alert.AlertServiceImpl
import cz.bellara.jay.utils.DateTimeFormats
import cz.bellara.jay.wakeup.WakeUpService
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.joda.time.Period
import org.junit.Test
import org.koin.core.KoinContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import timber.log.Timber
import java.io.File
import java.util.Date

class AppStartTest : JayTestBase() {

    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun appStartsAndLauncherShowsSynchronizedList() {
        // peek leaves the intent queued, unlike the next test, which takes it.
        assertEquals(WakeUpService::class.java.name, shadowOf(app).peekNextStartedService()?.component?.className)
        assertEquals(11L, Realm.getDefaultInstance().configuration.schemaVersion)
        // The raw alarm sound must be copied byte for byte to the ringtones folder of external
        // storage.
        val sound = File(Environment.getExternalStorageDirectory(), "ringtones/alart.mp3")
        assertTrue(sound.readBytes().contentEquals(app.resources.openRawResource(R.raw.alart).readBytes()))
        // Crash tree: errors go to crash reporting, lower levels do not.
        Timber.w("jen varovani")
        Timber.e(RuntimeException("boom"), "chyba")
        val crashLogs = ShadowLog.getLogsForTag("FirebaseCrash")
        assertTrue(crashLogs.any { it.throwable?.message == "boom" })
        assertFalse(crashLogs.any { it.msg.contains("jen varovani") })
        val formats = KoinContext.current().get(DateTimeFormats::class.java)
        // Period(1, 5, 0, 0) is one hour and five minutes, printed as hours, a colon and minutes,
        // followed by the word for minutes.
        assertEquals("1:5minuty", formats.periodFormatter.print(Period(1, 5, 0, 0)))

        val activity = Robolectric.buildActivity(AlertListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.alert_list)
        // Four items are the server's events, with nothing stored locally; the attached-child
        // check makes sure row 0 is laid out before it is read.
        idleUntil { list.adapter!!.itemCount == 4 && list.childCount > 0 }
        assertEquals("Technická pomoc – otevření bytu",
            list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun wakeUpServiceRunsInForeground() {
        val intent = shadowOf(app).nextStartedService
        // Taking the intent empties the queue, which proves the app started the service only once.
        assertNull("started once", shadowOf(app).peekNextStartedService())
        val service = Robolectric.buildService(WakeUpService::class.java, intent).create().get()
        // START_STICKY has the system restart the service if it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1))
        val shadow = shadowOf(service)
        // The service must be in the foreground under its own notification id and not have left
        // it.
        assertEquals(WakeUpService.WAKE_UP_NOTIFICATION_ID, shadow.lastForegroundNotificationId)
        assertFalse(shadow.isForegroundStopped)
        val notification = shadow.lastForegroundNotification
        assertEquals("Aplikace je připravena přijmout poplach.", notification.extras.getString("android.text"))
        // The notification must use a channel that the app registered.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId))
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletShowsDetailBesideList() {
        var alertId = 0L
        // Created directly through AlertServiceImpl, so the alert exists before the activity
        // starts.
        AlertServiceImpl().createOrUpdateAlert(1003, AlertEntitySource.PUSH, AlertEntityType.ALARM, "Únik",
            createdAt = Date(), startedAt = Date()) { alertId = it.id }
        val activity = Robolectric.buildActivity(AlertListActivity::class.java).setup().get()
        // Under the sw600dp-land qualifiers, the tablet flag resource is true, and the list asks
        // for landscape.
        assertTrue(activity.resources.getBoolean(R.bool.is_tablet))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        val list = activity.findViewById<RecyclerView>(R.id.alert_list)
        // On a tablet the detail fragment is shown beside the list from the start.
        val first = activity.supportFragmentManager.findFragmentById(R.id.alert_detail_container)
        assertTrue(first is AlertDetailFragment)
        idleUntil { list.childCount > 0 }

        list.getChildAt(0).performClick()
        // The view model is scoped to the activity, so it sees the alert the fragment loads after
        // the click.
        val model = koinViewModel(activity, AlertDetailViewModel::class.java)
        idleUntil { model.alert.value != null }
        assertEquals(alertId, model.alert.value!!.id)
        val detail = activity.supportFragmentManager.findFragmentById(R.id.alert_detail_container)
        // The click replaces the detail fragment with a new one instead of starting a separate
        // detail activity.
        assertTrue(detail is AlertDetailFragment && detail !== first)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
