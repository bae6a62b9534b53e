/*
 * Tests the two ways an alert arrives. Pushes come through JayFirebaseMessagingService, and SMS
 * come through SmsReceiver from PDU bytes built here. Each case checks the stored alert,
 * notification 555 and the delivery report that reaches the shared server. The file also covers
 * token refresh, the SMS parsing rules, when an SMS notifies again, and configuration SMS. SMS
 * notifications appear only after the main looper has been moved on by two seconds.
 */
package cz.bellara.jay

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.google.firebase.iid.FirebaseInstanceId
import cz.bellara.jay.alert.AlertEntitySource
import cz.bellara.jay.alert.AlertEntityType
import cz.bellara.jay.alert.AlertServiceImpl
import cz.bellara.jay.communication.sms.SmsReceiver
import cz.bellara.jay.property.PropertyService
import cz.bellara.jay.utils.ApplicationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.KoinContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

class PushAndSmsTest : JayTestBase() {

    private val props get() = KoinContext.current().get(PropertyService::class.java)
    private val alerts get() = AlertServiceImpl().findAll()

    private fun notification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(555)

    /**
     * The server keeps reports from every test, so a report is matched by both EventId and
     * NotificationType.
     */
    private fun delivered(eventId: Long, type: String) = idleUntil {
        server.deliveries().any { it["EventId"]?.asLong == eventId && it["NotificationType"].asString == type }
    }

    /** A GSM SMS-DELIVER PDU from an international number, text in UCS-2. */
    private fun pdu(from: String, text: String): ByteArray {
        val digits = from.removePrefix("+")
        // Address digits go in semi-octets: an odd count is padded with F and each pair is
        // swapped, e.g. "123" gives "123F", then bytes 0x21 and 0xF3.
        val address = (digits + "F".repeat(digits.length % 2)).chunked(2).map { "${it[1]}${it[0]}".toInt(16).toByte() }
        // UCS-2 text is written as UTF-16BE, so the length byte below counts bytes, not
        // characters.
        val body = text.toByteArray(Charsets.UTF_16BE)
        // Layout: SMSC length 0, first octet 0x04, address length in digits, type 0x91
        // (international), address, protocol id 0, coding 8 (UCS-2), a 7-byte timestamp, data
        // length, then the text.
        return byteArrayOf(0, 4, digits.length.toByte(), 0x91.toByte()) + address + byteArrayOf(0, 8) +
            ByteArray(7) { 0x11 } + byteArrayOf(body.size.toByte()) + body
    }

    /** An SMS as the system delivers it, one PDU for each of its [parts]. */
    private fun sms(from: String, vararg parts: String) = SmsReceiver().onReceive(app, Intent("android.provider.Telephony.SMS_RECEIVED")
        .putExtra("pdus", parts.map { pdu(from, it) }.toTypedArray<Any>()).putExtra("format", "3gpp"))

    /**
     * Moves the looper clock by two seconds, which runs work the app posted with a delay.
     */
    private fun afterTwoSeconds() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun pushStoresAlertNotifiesAndReportsDelivery() {
        push("eventId" to "2101", "title" to "Požár lesa", "preview" to "Lány", "text" to "<p>hoří</p>", "type" to "INFO")
        // Same event id, so this push updates the single alert. It carries no type, and the stored
        // type is ALARM.
        push("eventId" to "2101", "title" to "Požár lesa – 2. stupeň", "preview" to "Lány", "startedAt" to "2026-12-16T08:30:00")
        val alert = alerts.single()
        // The pattern has no zone, so the expected value is parsed in local time, as the stored
        // one is.
        assertEquals(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("2026-12-16T08:30:00"), alert.startedAt)
        assertEquals(listOf(2101L, "Požár lesa – 2. stupeň", "Lány", AlertEntitySource.PUSH, AlertEntityType.ALARM),
            listOf(alert.eventId, alert.whatHappened, alert.preview, alert.source, alert.type))
        val shown = notification()!!
        assertEquals("Požár lesa – 2. stupeň", shown.extras.getString(Notification.EXTRA_TITLE))
        // Button order matches indexes 0 and 1 used by the notification button tests.
        assertEquals(listOf("Potvrdit", "Odmítnout"), shown.actions.map { it.title.toString() })
        delivered(2101, "PushReceived")
        assertTrue(server.deliveries().any { it["EventId"]?.asLong == 2101L &&
            it["DeviceKey"].asString == FirebaseInstanceId.getInstance().token })
    }

    @Test
    fun tokenRefreshUpdatesDeviceId() {
        val info = KoinContext.current().get(ApplicationInfo::class.java)
        info.deviceId = "stary-token"
        // One run of the service replaces the stale id with the current token.
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().startCommand(0, 1)
        assertEquals(FirebaseInstanceId.getInstance().token, info.deviceId)
    }

    @Test
    fun smsFromAlertNumberStoresNotifiesAndReportsDelivery() {
        props.addAlertPhoneNumber("+420777123456")
        // The parts are joined in order: "2201>Požár stodoly, Lány". The number before ">" becomes
        // the event id, and the rest becomes the preview.
        sms("+420777123456", "2201>Požár stodoly", ", Lány")
        val alert = alerts.single()
        assertEquals(listOf(2201L, "Požár stodoly, Lány", AlertEntitySource.SMS),
            listOf(alert.eventId, alert.preview, alert.source))
        // The notification is not shown yet; it appears only after the delay.
        assertNull(notification())
        afterTwoSeconds()
        assertEquals("SMS Alarm", notification()!!.extras.getString(Notification.EXTRA_TITLE))
        delivered(2201, "SMSReceived")
    }

    @Test
    fun alertSmsParsingAndRenotifyRule() {
        // A sender that is not an alert number stores nothing.
        sms("+420777000111", "2301>neznámé číslo")
        afterTwoSeconds()
        assertTrue(alerts.isEmpty())
        assertNull(notification())

        props.addAlertPhoneNumber("+420777123456")
        sms("+420777123456", "Bez čísla události")
        // Without a numeric prefix, the event id stays null and the whole text becomes the
        // preview.
        sms("+420777123456", "Lány>bez čísla")
        afterTwoSeconds()
        assertEquals(setOf(null, "Bez čísla události", "Lány>bez čísla"), (alerts.map { it.eventId } + alerts.map { it.preview }).toSet())

        val minute = 60_000L
        // Trace: an alert viewed 1 min ago gets no new notification from an SMS for its event; one
        // viewed 3 min ago does.
        for ((eventId, viewedAgo, notified) in listOf(Triple(2302L, 1 * minute, false), Triple(2303L, 3 * minute, true))) {
            // Clears the previous pass's notification, so it cannot count for this one.
            app.getSystemService(NotificationManager::class.java).cancelAll()
            AlertServiceImpl().createOrUpdateAlert(eventId, AlertEntitySource.PUSH, AlertEntityType.ALARM, "Push",
                preview = "z push", createdAt = Date(), startedAt = Date(), viewedAt = Date(System.currentTimeMillis() - viewedAgo))
            sms("+420777123456", "$eventId>jiný text")
            afterTwoSeconds()
            assertEquals("viewed ${viewedAgo / minute} min ago", notified, notification() != null)
            // The SMS leaves the preview taken from the push unchanged.
            assertEquals("z push", alerts.single { it.eventId == eventId }.preview)
        }
    }

    @Test
    fun configSmsAppliesValidCommands() {
        // Only APA:+420111 and CPS:+420222 take effect. "APA:+420444:5", a bare "APA" and "ZZZ"
        // change nothing. The sender is not an alert number.
        sms("+420700000001", "**JAY_CONFIG**;APA:+420111;APA:+420444:5;APA;ZZZ:9;CPS:+420222")
        assertEquals(setOf("+420111"), props.getAlertPhoneNumbers())
        assertEquals("+420222", props.getPhoneNumberToAcceptAlert())
        assertTrue(props.isApplicationConfigured())
        // A hyphen in the marker is accepted as well.
        sms("+420700000002", "**JAY-CONFIG**;DPS:+420333")
        assertEquals("+420333", props.getPhoneNumberToDeclineAlert())
        sms("+420777000111", "**JAY_CONFIG**;DPS:+420999")
        assertEquals("+420333", props.getPhoneNumberToDeclineAlert())
    }
}
