/*
 * Stores the app's user settings in the context's default shared preferences and applies
 * configuration commands received from a REST service. Each getter reads its key on every call and
 * falls back to a fixed default. Each setter writes through an editor with apply, so later reads
 * see the new value at once. Ring tone URIs, alert phone numbers, notification channel ids, audio
 * stream, map layer, push topic and the configured flag all live under keys from the companion
 * object. processConfigCommand maps short command codes to these setters, and device registration
 * downloads further commands, feeds each back into the same method, then marks the app configured.
 */
package cz.bellara.jay.property

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.preference.PreferenceManager

import com.google.android.gms.maps.GoogleMap
import com.google.firebase.messaging.FirebaseMessaging

import cz.bellara.jay.R
import cz.bellara.jay.communication.rest.RestApiService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.HashSet
import java.util.UUID

import timber.log.Timber

/**
 * Keeps no state beyond the context and REST service; every value goes to or comes from shared
 * preferences on each call, so several instances see the same settings.
 */
class PropertyServiceImpl(private val context: Context, private val restApiService: RestApiService) : PropertyService {
    /**
     * Points at a ring tone bundled as a raw resource, built from the package name and resource
     * id; used as the alarm tone fallback and by isDefaultRingTone.
     */
    private fun getDefaultRingToneUri(): Uri {
        return Uri.parse("android.resource://" + context.packageName + "/" + R.raw.alart)
    }

    /**
     * Returns "alarm" until generateDefaultAlertNotificationChannelId has stored an id; after that
     * it returns the last generated UUID.
     */
    override fun getDefaultAlertNotificationChannelId(): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getString(DEFAULT_ALERT_NOTIFICATION_CHANNEL_ID, "alarm") ?: "alarm"
    }

    /**
     * Each call replaces the stored id with a new random UUID, so callers get a different channel
     * id every time; the in-memory preferences change before apply's disk write finishes.
     */
    override fun generateDefaultAlertNotificationChannelId(): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        val uuid = UUID.randomUUID().toString()
        editor.putString(DEFAULT_ALERT_NOTIFICATION_CHANNEL_ID, uuid)
        editor.apply()
        return uuid
    }

    /**
     * Works like the alert channel, with "other" as the id until one is generated.
     */
    override fun getDefaultOtherNotificationChannelId(): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getString(DEFAULT_OTHER_NOTIFICATION_CHANNEL_ID, "other") ?: "other"
    }

    /**
     * Compares the whole URI, so only the exact android.resource form built by
     * getDefaultRingToneUri matches.
     */
    override fun isDefaultRingTone(uri: Uri): Boolean {
        return this.getDefaultRingToneUri() == uri
    }

    override fun generateDefaultOtherNotificationChannelId(): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        val uuid = UUID.randomUUID().toString()
        editor.putString(DEFAULT_OTHER_NOTIFICATION_CHANNEL_ID, uuid)
        editor.apply()
        return uuid
    }

    /**
     * When no tone is stored the lookup yields null and parsing fails; any exception here falls
     * back to the bundled tone, so this returns a URI in every case.
     */
    override fun getAlarmRingToneUri(): Uri {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return try {
            Uri.parse(prefs.getString(ALARM_RING_TONE_URI, null))
        } catch (ex: Exception) {
            getDefaultRingToneUri()
        }
    }

    /**
     * Unlike the alarm tone there is no bundled fallback: a missing or unparsable value gives
     * null.
     */
    override fun getOtherRingToneUri(): Uri? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return try {
            Uri.parse(prefs.getString(OTHER_RING_TONE_URI, null))
        } catch (ex: Exception) {
            null
        }
    }

    /**
     *  @param ringToneUri has to be a content:// URI
     */
    @Throws(IllegalFileUriFormat::class)
    override fun setAlarmRingToneUri(ringToneUri: Uri) {
        if (!ringToneUri.toString().startsWith("content://"))
            throw IllegalFileUriFormat(ringToneUri.toString())

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        editor.putString(ALARM_RING_TONE_URI, ringToneUri.toString())
        editor.apply()
    }

    override fun addAlertPhoneNumber(phoneNumber: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Builds a fresh set from the current numbers plus the new one; adding a number already
        // present leaves the content unchanged but still writes the set.
        val set = HashSet<String>()
        set.addAll(getAlertPhoneNumbers())
        set.add(phoneNumber)

        val editor = prefs.edit()
        editor.putStringSet(PHONE_NUMBER_ALERT, set)
        editor.apply()
    }

    override fun getAlertPhoneNumbers(): Set<String> {
        // toSet copies the stored set, so callers cannot change the instance the preferences hold;
        // the elvis branch covers a null result.
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(PHONE_NUMBER_ALERT, HashSet())?.toSet()
                ?: emptySet()
    }

    override fun isAlertPhoneNumber(phoneNumber: String): Boolean {
        // This exact string counts as an alert number even if it was never added.
        if (phoneNumber == "TELwork") return true
        return getAlertPhoneNumbers().contains(phoneNumber)
    }

    override fun removeAlertPhoneNumber(value: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // copy, the set returned by the preferences must not be modified
        val set = HashSet<String>(prefs.getStringSet(PHONE_NUMBER_ALERT, HashSet<String>())!!)

        // Writes only when the value was present, so removing an unknown number does nothing.
        if (set.contains(value)) {
            set.remove(value)
            val editor = prefs.edit()
            editor.putStringSet(PHONE_NUMBER_ALERT, set)
            editor.apply()
        }
    }

    /**
     *  @param ringToneUri has to be a content:// URI
     */
    override fun setOtherRingToneUri(ringToneUri: Uri) {
        if (!ringToneUri.toString().startsWith("content://"))
            throw IllegalFileUriFormat(ringToneUri.toString())

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        editor.putString(OTHER_RING_TONE_URI, ringToneUri.toString())
        editor.apply()

    }

    override fun setAudioStream(audioStream: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt(AUDIO_STREAM, audioStream)
        editor.apply()
    }

    override fun getAudioStream(): Int {
        val value = PreferenceManager.getDefaultSharedPreferences(context).getInt(AUDIO_STREAM, AudioManager.STREAM_ALARM)
        // Any stored value other than the alarm or ring stream becomes the alarm stream, so after
        // setAudioStream(AudioManager.STREAM_MUSIC) this returns STREAM_ALARM; an unset key also
        // yields STREAM_ALARM.
        if (value != AudioManager.STREAM_ALARM && value != AudioManager.STREAM_RING) return AudioManager.STREAM_ALARM
        return value;
    }

    /**
     * Both numbers stay null until set by setPhoneNumberForConfirmation or
     * setPhoneNumberForDeclination, directly or through the CPS and DPS commands.
     */
    override fun getPhoneNumberToAcceptAlert(): String? = PreferenceManager.getDefaultSharedPreferences(context).getString(PHONE_NUMBER_ACCEPT, null)

    override fun getPhoneNumberToDeclineAlert(): String? = PreferenceManager.getDefaultSharedPreferences(context).getString(PHONE_NUMBER_DECLINE, null)

    override fun setPhoneNumberForConfirmation(value: String) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(PHONE_NUMBER_ACCEPT, value)
                .apply()
    }

    override fun setPhoneNumberForDeclination(value: String) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(PHONE_NUMBER_DECLINE, value)
                .apply()
    }

    /**
     * False until isApplicationConfigured(true) runs, which processConfigCommand calls when the
     * configuration download completes; clear resets it.
     */
    override fun isApplicationConfigured(): Boolean = PreferenceManager
            .getDefaultSharedPreferences(context)
            .getBoolean(IS_CONFIGURED, false)

    override fun isApplicationConfigured(value: Boolean) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(IS_CONFIGURED, value)
                .apply()
    }

    /**
     * Returns -1 when no id is stored, including after setLastOpenedAlertId(null) or clear.
     */
    override fun getLastOpenedAlertId(): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_OPENED_ALERT_ID, -1L)
    }

    override fun setMapLayerIdentification(value: Int) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(MAP_LAYER, value)
                .apply()
    }

    /**
     * Defaults to the hybrid map type when no layer has been chosen.
     */
    override fun getMapLayerIdentification(): Int = PreferenceManager.getDefaultSharedPreferences(context).getInt(MAP_LAYER, GoogleMap.MAP_TYPE_HYBRID)

    override fun setLastOpenedAlertId(value: Long?) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        if (value == null)
            editor.remove(LAST_OPENED_ALERT_ID)
        else
            editor.putLong(LAST_OPENED_ALERT_ID, value)
        editor.apply()
    }

    override fun clear() {
        // Unsubscribes before the preferences are wiped, because the wipe also erases the stored
        // topic name; an empty topic means none was stored, so no unsubscribe is attempted.
        getTopic().apply {
            if(isNotEmpty()) FirebaseMessaging.getInstance().unsubscribeFromTopic(this)
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply()
    }

    /**
     * Null removes the key, so getTopic then returns the empty string rather than an old topic.
     */
    override fun setTopic(value: String?) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        if (value == null) {
            editor.remove(PUSH_NOTIFICATION_TOPIC)
        } else {
            editor.putString(PUSH_NOTIFICATION_TOPIC, value)
        }
        editor.apply()
    }

    override fun getTopic(): String {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PUSH_NOTIFICATION_TOPIC, "") ?: ""
    }

    class IllegalFileUriFormat(message: String) : Exception(message)

    override fun processConfigCommand(command: String, value: String) {
        /**
         * Codes not listed here are ignored, because the when has no else branch.
         */
        when (command) {
            CMD_ADD_ALERT_PHONE -> addAlertPhoneNumber(value)
            CMD_REMOVE_ALERT_PHONE -> removeAlertPhoneNumber(value)
            CMD_SET_CONFIRM_PHONE_NUMBER -> setPhoneNumberForConfirmation(value)
            CMD_SET_DECLINE_PHONE_NUMBER -> setPhoneNumberForDeclination(value)
            // The topic stored is the value the server call emits, not the command value itself; a
            // failed registration keeps the previous topic.
            CMD_SET_PUSH_NOTIFICATION_TOPIC -> restApiService
                    .registerTopic(value)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = {
                                // no action for fail on topic registering
                            },
                            onNext = { setTopic(it) }
                    )
            // Runs on the computation scheduler and delivers results on the main thread, where the
            // preference writes happen. Each value emitted by registerDevice starts a
            // configuration download. Every downloaded entry goes back into processConfigCommand
            // as a command and value. Only a completed download sets the configured flag, so a
            // failed download leaves it false.
            CMD_DEVICE_REGISTRATION -> restApiService.registerDevice(value)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = { Timber.e(it) },
                            onNext = {
                                // if preferences synchronization works then set device as configured
                                restApiService
                                        .downloadConfiguration()
                                        .subscribeOn(Schedulers.computation())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeBy(
                                                onError = { Timber.e(it) },
                                                onComplete = { isApplicationConfigured(true) },
                                                onNext = { processConfigCommand(it.key, it.value) }
                                        )
                            }
                    )
        }
    }

    companion object {
        /**
         * Keys in the default shared preferences; clear removes all of them at once, along with
         * any other key in that file.
         */
        private const val ALARM_RING_TONE_URI = "ring_tone_uri"
        private const val OTHER_RING_TONE_URI = "other_ring_tone_uri"
        private const val DEFAULT_ALERT_NOTIFICATION_CHANNEL_ID = "DEFAULT_ALERT_NOTIFICATION_CHANNEL_ID"
        private const val DEFAULT_OTHER_NOTIFICATION_CHANNEL_ID = "DEFAULT_OTHER_NOTIFICATION_CHANNEL_ID"
        private const val AUDIO_STREAM = "AUDIO_STREAM"
        private const val PHONE_NUMBER_ALERT = "phone_numbers_alert"
        private const val PHONE_NUMBER_ACCEPT = "phone_number_accept"
        private const val PHONE_NUMBER_DECLINE = "phone_number_decline"
        private const val IS_CONFIGURED = "is_configured"
        private const val LAST_OPENED_ALERT_ID = "last_opened_alert_id"
        private const val MAP_LAYER = "map_layer"
        private const val PUSH_NOTIFICATION_TOPIC = "push_notification_topic"

        /**
         * Command codes matched in processConfigCommand; each arrives with one string value, which
         * the matching setter receives.
         */
        private const val CMD_ADD_ALERT_PHONE = "APA" // ADD ALERT PHONE NUMBER
        private const val CMD_REMOVE_ALERT_PHONE = "APR" // REMOVE ALERT PHONE NUMBER
        private const val CMD_SET_CONFIRM_PHONE_NUMBER = "CPS" // CONFIRMATION PHONE NUMBER SET
        private const val CMD_DEVICE_REGISTRATION = "REG" // DEVICE REGISTRATION
        private const val CMD_SET_DECLINE_PHONE_NUMBER = "DPS" // DECLINATION PHONE NUMBER SET
        private const val CMD_SET_PUSH_NOTIFICATION_TOPIC = "PNT" // PUSH NOTIFICATION TOPIC
    }
}
