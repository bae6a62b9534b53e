/*
 * Tests RestApiService against the shared server. It covers registration, accept and decline
 * answers and their effect on the alert state, and the checks that fail an answer before any
 * request is sent. It also covers configuration download without a device id and delivery reports
 * for each AlertChannel. Alerts are first stored through AlertService, because both calls take a
 * stored Alert. Results come through callbacks while idleUntil runs the looper.
 */
package cz.bellara.jay

import com.google.firebase.iid.FirebaseInstanceId
import cz.bellara.jay.alert.AlertEntity
import cz.bellara.jay.alert.AlertEntitySource
import cz.bellara.jay.alert.AlertEntityType
import cz.bellara.jay.alert.AlertService
import cz.bellara.jay.communication.rest.ConfirmationBusinessException
import cz.bellara.jay.communication.rest.RestApiService
import cz.bellara.jay.communication.rest.RestApiService.AlertChannel
import cz.bellara.jay.model.Alert
import cz.bellara.jay.utils.ApplicationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.KoinContext
import java.util.Date

class RestApiServiceTest : JayTestBase() {

    private val koin get() = KoinContext.current()
    private val rest by lazy { koin.get<RestApiService>() }
    private val alerts by lazy { koin.get<AlertService>() }
    /**
     * Read once, when the test instance is created.
     */
    private val token = FirebaseInstanceId.getInstance().token

    private fun alert(eventId: Long?): Alert {
        var stored: Alert? = null
        alerts.createOrUpdateAlert(eventId, AlertEntitySource.DATA, AlertEntityType.ALARM, "T",
            createdAt = Date(), startedAt = Date()) { stored = it }
        // Throws if createOrUpdateAlert has not called back by the time it returns.
        return stored!!
    }

    /** Sends the answer and returns what the callback got (Unit for success). */
    private fun answer(accept: Boolean, alert: Alert): Any {
        var result: Any? = null
        // A null result means success; it is mapped to Unit, so the wait can tell "done" from "not
        // yet".
        rest.sendResponse(accept, alert) { result = it ?: Unit }
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun answerChangesStateOnlyWhenServerAccepts() {
        // Registration returns the topic.
        assertEquals("jednotka-praha-101", rest.registerDevice("ABC123").blockingFirst())
        assertEquals("ABC123", server.devices()[token])
        val known = alert(1002)
        val before = server.answers().size

        assertEquals(Unit, answer(true, known))
        assertEquals(AlertEntity.STATE_ACCEPTED, alerts.find(known.id)!!.state)
        assertEquals(Unit, answer(false, known))
        assertEquals(AlertEntity.STATE_DECLINED, alerts.find(known.id)!!.state)
        // Filtered by DeviceKey, because the server also holds answers from other tests.
        assertEquals(listOf(1002L to true, 1002L to false),
            server.answers().drop(before).filter { it["DeviceKey"].asString == token }
                .map { it["EventId"].asLong to it["ConfirmAlarm"].asBoolean })

        // unknown event: ErrorCode 1 becomes a business error, state stays open
        val unknown = alert(987654)
        val error = answer(true, unknown) as ConfirmationBusinessException
        // The code is a Double, hence the delta.
        assertEquals(1.0, error.code, 0.0)
        assertEquals("Událost nebyla nalezena.", error.message)
        assertEquals(AlertEntity.STATE_OPEN, alerts.find(unknown.id)!!.state)
    }

    @Test
    fun withoutEventIdOrDeviceIdTheCallbackFailsAtOnceAndNothingIsSent() {
        rest.registerDevice("ABC123").blockingFirst()
        val before = server.answers().size
        var noEvent: Throwable? = null
        rest.sendResponse(true, alert(null)) { noEvent = it }
        // Checked right after the call without idling, so the failure (code 999) has to come at
        // once.
        assertEquals(999.0, (noEvent as ConfirmationBusinessException).code, 0.0)

        val info = koin.get<ApplicationInfo>()
        info.deviceId = null
        var noDevice: Throwable? = null
        rest.sendResponse(true, alert(1001)) { noDevice = it }
        assertNotNull(noDevice)
        // Neither failed answer reached the server.
        assertEquals(before, server.answers().size)

        // Both a null and an empty device id give an empty configuration without an error.
        for (id in listOf(null, "")) {
            info.deviceId = id
            assertTrue(rest.downloadConfiguration().toList().blockingGet().isEmpty())
        }
    }

    @Test
    fun deliveryIsReportedWithChannelValue() {
        val before = server.deliveries().size
        for (channel in AlertChannel.values()) {
            var done = false
            // Ordinal gives each channel its own event id (1003 and 1004), so the report order
            // shows which NotificationType each channel sends.
            rest.notificationDelivered(alert(1003L + channel.ordinal), channel) { assertEquals(null, it); done = true }
            idleUntil { done }
        }
        assertEquals(listOf(1003L to "SMSReceived", 1004L to "PushReceived"),
            server.deliveries().drop(before).filter { it["DeviceKey"]?.asString == token }
                .map { it["EventId"].asLong to it["NotificationType"].asString })
    }
}
