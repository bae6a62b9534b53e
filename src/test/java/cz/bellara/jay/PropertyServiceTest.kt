/*
 * Tests the config commands of PropertyService against the default SharedPreferences and Firebase
 * topics. APA and APR add and remove alert numbers, and CPS and DPS set the accept and decline
 * numbers. An unknown command leaves the preferences unchanged. PNT subscribes to a topic, and
 * clear() unsubscribes and wipes everything. REG registers the device and downloads its
 * configuration.
 */
package cz.bellara.jay

import android.preference.PreferenceManager
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import cz.bellara.jay.property.PropertyService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.KoinContext
import java.util.UUID

class PropertyServiceTest : JayTestBase() {

    private val props by lazy { KoinContext.current().get<PropertyService>() }
    private val topics get() = FirebaseMessaging.getInstance().topics

    @Test
    fun configCommandsStoreNumbers() {
        // Trace: APA +1 and APA +2 give {+1, +2}; APR +1 leaves {+2}; APR +9 removes nothing that
        // is there.
        listOf("APA" to "+1", "APA" to "+2", "APR" to "+1", "APR" to "+9", "CPS" to "+3", "DPS" to "+4")
            .forEach { (cmd, value) -> props.processConfigCommand(cmd, value) }
        assertEquals(setOf("+2"), props.getAlertPhoneNumbers())
        assertTrue(props.isAlertPhoneNumber("+2"))
        assertFalse(props.isAlertPhoneNumber("+1"))
        // A sender outside the set, TELwork, is still accepted.
        assertTrue(props.isAlertPhoneNumber("TELwork"))
        assertEquals("+3" to "+4", props.getPhoneNumberToAcceptAlert() to props.getPhoneNumberToDeclineAlert())

        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The whole preference map is compared, so any key written by XYZ would show up.
        val before = prefs.all
        props.processConfigCommand("XYZ", "+5")
        assertEquals(before, prefs.all)
    }

    @Test
    fun topicIsSubscribedAndClearUnsubscribesAndWipes() {
        // A random topic name keeps topics left by other tests from matching.
        val topic = "t-" + UUID.randomUUID()
        props.processConfigCommand("PNT", topic)
        // The subscription completes asynchronously, hence the wait.
        idleUntil { props.getTopic() == topic }
        assertTrue(topic in topics)

        props.processConfigCommand("APA", "+1")
        props.isApplicationConfigured(true)
        props.clear()
        assertFalse(topic in topics)
        assertEquals("", props.getTopic())
        assertEquals(emptySet<String>(), props.getAlertPhoneNumbers())
        assertFalse(props.isApplicationConfigured())
    }

    @Test
    fun registrationDownloadsConfigurationThenMarksConfigured() {
        register("KLM456")
        props.processConfigCommand("REG", "XYZ789")
        // Both the configured flag and the topic arrive asynchronously from the download.
        idleUntil { props.isApplicationConfigured() && props.getTopic().isNotEmpty() }
        // The server records the preauth code under the device's Firebase token.
        assertEquals("XYZ789", server.devices()[FirebaseInstanceId.getInstance().token])
        assertEquals(setOf("+420800100200"), props.getAlertPhoneNumbers())
        assertEquals("+420800100210", props.getPhoneNumberToAcceptAlert())
        assertEquals("jednotka-praha-101", props.getTopic())
    }
}
