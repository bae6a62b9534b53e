/*
 * Tests the accept and decline buttons of the alert notification from end to end. An alert is
 * created by a push, and the notification's action intents are handed to
 * NotificationActionButtonReceiver. The test then idles the main looper and the started services
 * until a toast or a started activity shows up. Every answer must remove notification 555. A
 * successful accept opens AlertListActivity for the alert. Failures either toast the server's
 * message or open the dialer or a call to a number kept in PropertyService.
 */
package cz.bellara.jay

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.iid.FirebaseInstanceId
import cz.bellara.jay.alert.AlertEntity
import cz.bellara.jay.alert.AlertEntitySource
import cz.bellara.jay.alert.AlertEntityType
import cz.bellara.jay.alert.AlertListActivity
import cz.bellara.jay.alert.AlertServiceImpl
import cz.bellara.jay.property.PropertyService
import cz.bellara.jay.utils.ApplicationInfo
import cz.bellara.jay.utils.NotificationActionButtonReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.koin.core.KoinContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Date

class NotificationActionTest : JayTestBase() {

    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun registerDevice() {
        // Each test starts registered, so the server knows this device's token when answers
        // arrive.
        register("ABC123")
    }

    private fun pushEvent(eventId: String): Long {
        push("eventId" to eventId)
        // Looks the stored alert up by its event id; first() throws if the push stored nothing.
        return AlertServiceImpl().findAll().first { it.eventId == eventId.toLong() }.id!!
    }

    /** Button 0 (accept) or 1 (decline) of notification 555, as the system delivers it. */
    private fun button(i: Int) = shadowOf(notifications.getNotification(555).actions[i].actionIntent).savedIntent

    /** Delivers the answer, waits for its toast or started activity and returns that activity's intent. */
    private fun answer(intent: Intent): Intent? {
        // Without the reset, the toast left by an earlier answer would satisfy the wait below at
        // once.
        ShadowToast.reset()
        NotificationActionButtonReceiver().onReceive(app, intent)
        var started: Intent? = null
        // nextStartedActivity removes the intent from the queue, so it is kept in started before
        // the condition is checked.
        idleUntil { started = shadowOf(app).nextStartedActivity; started != null || ShadowToast.getTextOfLatestToast() != null }
        // The notification has to be gone whatever the outcome was.
        assertNull(notifications.getNotification(555))
        return started
    }

    @Test
    fun buttonsSendAnswerHideNotificationAndOpenList() {
        // The server is shared by all tests, so only the answers after this count are compared.
        val before = server.answers().size
        val alertId = pushEvent("1002")
        // Declining gives only a toast and starts no activity.
        assertNull(answer(button(1)))
        assertEquals("Účast byla odmítnuta", ShadowToast.getTextOfLatestToast())

        // The earlier answer removed notification 555, so the same event is pushed again to show
        // it once more.
        pushEvent("1002")
        val started = answer(button(0))!!
        assertEquals("Účast byla potvrzena", ShadowToast.getTextOfLatestToast())
        assertEquals(AlertListActivity::class.java.name, started.component?.className)
        assertEquals(alertId, started.getLongExtra("alert_id", 0))
        assertEquals(AlertEntity.STATE_ACCEPTED, AlertServiceImpl().find(alertId)!!.state)
        val sent = server.answers().drop(before)
        // Two answers in order: the decline first, then the accept.
        assertEquals(listOf(false, true), sent.map { it["ConfirmAlarm"].asBoolean })
        sent.forEach {
            assertEquals(1002L, it["EventId"].asLong)
            assertEquals(FirebaseInstanceId.getInstance().token, it["DeviceKey"].asString)
        }
    }

    @Test
    fun failedAnswerShowsServerMessageOrCallsConfiguredNumber() {
        val props = KoinContext.current().get(PropertyService::class.java)
        // These numbers are what the failure cases below dial or call.
        props.setPhoneNumberForConfirmation("+420800100210")
        props.setPhoneNumberForDeclination("+420800100211")

        // Business error 1 (event unknown to the server): its message, no call.
        pushEvent("9999")
        assertNull(answer(button(0)))
        assertEquals("Událost nebyla nalezena.", ShadowToast.getTextOfLatestToast())

        // Other business error (alert without event id): the decline number, in the dialer without CALL_PHONE.
        var noEvent = 0L
        // The callback gets the stored alert, whose event id is null.
        AlertServiceImpl().createOrUpdateAlert(null, AlertEntitySource.SMS, AlertEntityType.ALARM, "SMS poplach",
            createdAt = Date(), startedAt = Date()) { noEvent = it.id }
        // The intent is built directly for this alert. Declining uses the declination number, and
        // since CALL_PHONE is not granted yet, it only opens the dialer.
        val dial = answer(NotificationActionButtonReceiver.createIntent(app, false, noEvent))!!
        assertEquals(listOf(Intent.ACTION_DIAL, "tel:+420800100211"), listOf(dial.action, dial.dataString))

        // Technical failure (device unknown to the server): calls the accept number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val alertId = pushEvent("1003")
        // The device id is changed after the push, so the answer goes out for a device the server
        // does not know. The alert state stays open.
        KoinContext.current().get(ApplicationInfo::class.java).deviceId = "neregistrovane-zarizeni"
        val call = answer(button(0))!!
        assertEquals(listOf(Intent.ACTION_CALL, "tel:+420800100210"), listOf(call.action, call.dataString))
        assertEquals(AlertEntity.STATE_OPEN, AlertServiceImpl().find(alertId)!!.state)
    }
}
