/*
 * Robolectric tests of the about screen, each run against an ApiServer of its own. Before each
 * test the server is started and its url is put in the jay.api.url property. A test then seeds
 * PropertyService, builds AboutActivity with open, drives the views of the AboutBinding, and idles
 * until the expected stored setting, toast, started intent or notification appears. The server is
 * stopped after each test, and state checks read PropertyService, FirebaseMessaging topics and
 * NotificationManager.
 */
package cz.bellara.jay

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import cz.bellara.jay.about.AboutActivity
import cz.bellara.jay.databinding.AboutBinding
import cz.bellara.jay.property.PropertyService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.KoinContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/** The about/settings screen (AboutActivity with AboutFragment and AboutViewModel). */
class AboutTest : JayTestBase() {

    /** A server of this test alone, so no device is registered at the start. */
    private lateinit var own: ApiServer
    /**
     * Looked up in the current Koin context on each use, so seeding before open and checking after
     * clicks go through the same lookup.
     */
    private val props get() = KoinContext.current().get(PropertyService::class.java)
    /**
     * Fails with a NullPointerException if the instance id has no token yet. The token is the key
     * under which the server records a device's code.
     */
    private val token get() = FirebaseInstanceId.getInstance().token!!
    private val channels get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun ownServer() {
        own = ApiServer.start(0, null)
        System.setProperty("jay.api.url", own.url())
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun stopServer() = own.stop()

    private fun open(): Pair<AboutActivity, AboutBinding> {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Lets queued work from the activity's start run once before the binding is read.
        idleUntil { true }
        // The binding is found through the tag on the view with id layout; the !! fails the test
        // if that view carries no binding.
        return activity to DataBindingUtil.getBinding<AboutBinding>(activity.findViewById(R.id.layout))!!
    }

    private fun type(b: AboutBinding, code: String) {
        b.activationCode.setText(code)
        // Idles so the screen can react to the new text, for example by enabling the activate
        // button.
        idleUntil { true }
    }

    /** The activate button: it has no id, it follows the code field. */
    private val AboutBinding.activate get() = (activationCode.parent as ViewGroup).getChildAt(1)

    /**
     * Waits for a toast with exactly this text; any other latest toast keeps it waiting.
     */
    private fun awaitToast(text: String) = idleUntil { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun showsVersionBuildConfigurationNumbersTopicAndSounds() {
        props.run {
            isApplicationConfigured(true)
            addAlertPhoneNumber("+420111"); addAlertPhoneNumber("+420222")
            setPhoneNumberForConfirmation("+420333"); setPhoneNumberForDeclination("+420444")
            setTopic("jednotka-about")
            setAlarmRingToneUri(Uri.parse("content://media/internal/audio/media/5"))
        }
        val b = open().second
        assertEquals("1.1.12", b.version.text.toString())
        assertEquals("131", b.build.text.toString())
        assertEquals(View.VISIBLE, b.alertDetail.visibility)
        assertEquals(View.GONE, b.alertDetailNoConf.visibility)
        // Compared as sets, since the test does not rely on the order of the newline-joined
        // numbers.
        assertEquals(setOf("+420111", "+420222"), b.alertPhoneNumbers.text.split("\n").toSet())
        assertEquals(View.VISIBLE, b.alertPhoneNumbers.visibility)
        assertEquals("+420333", b.acceptPhoneNumber.text.toString())
        assertEquals("+420444", b.declinePhoneNumber.text.toString())
        assertEquals("jednotka-about", b.topic.text.toString())
        // The alarm tone was set to a content uri, so it reads as set by the user; the other tone
        // was never set and reads as the default.
        assertEquals("Nastaveno uživatelem", b.ringToneAlarmButton.text.toString())
        assertEquals("Výchozí", b.ringToneOtherButton.text.toString())
    }

    @Test
    fun activationCodeRegistersDeviceAndAppliesConfiguration() {
        // Unsubscribing first means the later topic check can only pass through the activation.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("jednotka-praha-205")
        val b = open().second
        assertEquals(View.VISIBLE, b.alertDetailNoConf.visibility)
        type(b, "KLM456")
        assertTrue(b.activate.isEnabled)
        b.activate.performClick()
        // Waits for both conditions, so the assertions below run after the configuration has been
        // applied.
        idleUntil { props.isApplicationConfigured() && props.getTopic().isNotEmpty() }

        // The server keeps the code under the device's token, so this shows the click registered
        // this device with KLM456.
        assertEquals("KLM456", own.devices()[token])
        assertEquals(setOf("+420800200300"), props.getAlertPhoneNumbers())
        assertEquals("+420800200310", props.getPhoneNumberToAcceptAlert())
        assertEquals("+420800200311", props.getPhoneNumberToDeclineAlert())
        assertEquals("jednotka-praha-205", props.getTopic())
        assertTrue(FirebaseMessaging.getInstance().topics.contains("jednotka-praha-205"))
        assertEquals("Registrace prob\u011bhla \u00fasp\u0161n\u011b.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, b.alertDetail.visibility)
        assertEquals("+420800200300", b.alertPhoneNumbers.text.toString())
    }

    @Test
    fun activationSendsNoCodeOfWrongLengthAndRefusesUnknownCode() {
        val b = open().second
        type(b, "KLM45")
        assertFalse(b.activate.isEnabled)
        // Only a code of six characters enables the button, and only such a code is sent.
        type(b, "KLM4567")
        assertFalse(b.activate.isEnabled)
        // Clicking the disabled button must send nothing; the single toast counted below proves
        // it.
        b.activate.performClick()
        type(b, "ZZZ999")
        b.activate.performClick()
        awaitToast("Registrační kód nebyl přijat.")
        // The sleep and the idle give any late response time to show a second toast before the
        // count.
        Thread.sleep(300)
        idleUntil { true }

        assertEquals(1, ShadowToast.shownToastCount())
        // The refused code is cleared from the field, and no device is registered.
        assertEquals("", b.activationCode.text.toString())
        assertTrue(own.devices().isEmpty())
        assertFalse(props.isApplicationConfigured())
    }

    @Test
    fun downloadConfigurationAppliesCommandsOnlyForRegisteredDevice() {
        val b = open().second
        // With no device registered, downloading the configuration ends in the unavailable toast
        // and leaves the app unconfigured.
        b.reconfigureButton2.performClick()
        awaitToast("Konfigurace tohoto zařízení není dostupná. Požádejte prosím o registrační kód.")
        assertFalse(props.isApplicationConfigured())

        // register is given the code ABC123; after it the download succeeds and replaces the alert
        // numbers with the server's two.
        register("ABC123")
        props.addAlertPhoneNumber("+420800100999") // removed by the APR command
        b.reconfigureButton2.performClick()
        idleUntil { props.isApplicationConfigured() }
        assertEquals(setOf("+420800100200", "+420800100201"), props.getAlertPhoneNumbers())
        assertEquals("+420800100211", props.getPhoneNumberToDeclineAlert())
        assertEquals(View.VISIBLE, b.alertDetail.visibility)

        props.setPhoneNumberForConfirmation("+420000")
        // The first wait is for the stored number, the second for the screen to show it.
        b.reconfigureButton.performClick()
        idleUntil { props.getPhoneNumberToAcceptAlert() == "+420800100210" }
        idleUntil { b.acceptPhoneNumber.text.toString() == "+420800100210" }
    }

    /** Clicks [button], checks that the ringtone picker was started with [existing], answers [picked]. */
    private fun pick(activity: Activity, button: View, existing: Uri?, picked: String) {
        button.performClick()
        // The picker must be started for a result, with the current tone as the existing uri.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.action)
        assertEquals(existing, picker.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI))
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(picked)))
        idleUntil { true }
    }

    @Test
    fun ringtonePickersStoreContentUriAndRecreateChannel() {
        val (activity, b) = open()
        // The alarm tone defaults to the bundled raw resource, addressed by package name and
        // resource id.
        val bundled = Uri.parse("android.resource://cz.bellara.jay/" + R.raw.alart)
        assertEquals("Výchozí", b.ringToneAlarmButton.text.toString())

        // A file uri is refused with a toast, and both the stored tone and the alarm channel id
        // stay unchanged.
        pick(activity, b.ringToneAlarmButton, bundled, "file:///sdcard/ringtones/a.mp3")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Omlouváme se, ale odkaz na zvolený zvuk má chybný formát."))
        assertEquals(bundled, props.getAlarmRingToneUri())
        assertEquals("alarm", props.getDefaultAlertNotificationChannelId())

        val alarm = Uri.parse("content://media/internal/audio/media/7")
        pick(activity, b.ringToneAlarmButton, bundled, alarm.toString())
        assertEquals(alarm, props.getAlarmRingToneUri())
        assertEquals("Nastaveno uživatelem", b.ringToneAlarmButton.text.toString())
        val alarmChannel = props.getDefaultAlertNotificationChannelId()
        // A new channel id shows a fresh channel was created for the new sound; Android does not
        // let an app change the sound of an existing channel.
        assertNotEquals("alarm", alarmChannel)
        assertEquals(alarm, channels.getNotificationChannel(alarmChannel).sound)

        // The other tone starts unset, so the picker gets no existing uri, and a refused file uri
        // stores nothing.
        pick(activity, b.ringToneOtherButton, null, "file:///sdcard/ringtones/b.mp3")
        assertNull(props.getOtherRingToneUri())
        val other = Uri.parse("content://media/internal/audio/media/8")
        pick(activity, b.ringToneOtherButton, null, other.toString())
        assertEquals(other, props.getOtherRingToneUri())
        assertEquals("Nastaveno uživatelem", b.ringToneOtherButton.text.toString())
        val otherChannel = props.getDefaultOtherNotificationChannelId()
        assertNotEquals("other", otherChannel)
        assertEquals(other, channels.getNotificationChannel(otherChannel).sound)
    }

    @Test
    fun testButtonsPostNotificationAndChannelButtonsOpenChannelSettings() {
        val (activity, b) = open()
        val shadowNm = shadowOf(channels)
        b.ringToneAlarmTestButton.performClick()
        // Both test buttons post under id 77, so each check reads the latest post; the title check
        // reads the other-channel post.
        assertEquals("alarm", shadowNm.getNotification(77).channelId)
        b.ringToneOtherTestButton.performClick()
        assertEquals("other", shadowNm.getNotification(77).channelId)
        assertEquals("Testovací alarm", shadowNm.getNotification(77).extras.getString("android.title"))

        // Each of the four channel buttons must open the system channel settings for its channel
        // and this package.
        for ((button, channel) in listOf(b.notificationChannelSettingsAlarmButton to "alarm",
            b.notificationChannelSettingsAlarmButton2 to "alarm", b.notificationChannelSettingsOtherButton to "other",
            b.notificationChannelSettingsOtherButton2 to "other")) {
            button.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.action)
            assertEquals(channel, intent.getStringExtra(Settings.EXTRA_CHANNEL_ID))
            assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        }
    }

    @Test
    fun audioStreamSpinnerStoresRingOrAlarm() {
        props.setAudioStream(AudioManager.STREAM_MUSIC) // not offered: read as the alarm stream
        val b = open().second
        assertEquals("Alarm", b.streamSpinner.selectedItem.toString())

        // Position 1 is stored as STREAM_RING; with animate false, the selection still reaches the
        // stored setting after idling.
        b.streamSpinner.setSelection(1, false)
        idleUntil { props.getAudioStream() == AudioManager.STREAM_RING }
        b.streamSpinner.setSelection(0, false) // automatic: stored as -1, read as the alarm stream
        idleUntil { props.getAudioStream() == AudioManager.STREAM_ALARM }
    }

    @Test
    fun resetAsksAndYesClearsSettingsAndTopic() {
        props.run { isApplicationConfigured(true); setTopic("jednotka-reset"); addAlertPhoneNumber("+420555") }
        FirebaseMessaging.getInstance().subscribeToTopic("jednotka-reset")
        val (activity, b) = open()

        // The negative answer must leave the configuration and the topic untouched and keep the
        // screen open.
        b.resetButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { true }
        assertTrue(props.isApplicationConfigured())
        assertEquals("jednotka-reset", props.getTopic())
        assertFalse(activity.isFinishing)

        // The positive answer clears the settings, drops the topic subscription, shows the toast
        // and finishes the activity.
        b.resetButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { true }
        assertFalse(props.isApplicationConfigured())
        assertEquals("", props.getTopic())
        assertTrue(props.getAlertPhoneNumbers().isEmpty())
        assertFalse(FirebaseMessaging.getInstance().topics.contains("jednotka-reset"))
        assertEquals("Nastavení aplikace bylo smazáno.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
