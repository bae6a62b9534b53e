/*
 * Declares the settings contract through which callers read and store the app's configuration
 * state, ringtones, notification channel ids, map and audio choices and alert phone numbers,
 * leaving storage to implementations. Config commands arrive as a name and value pair, and the
 * companion holds the text prefixes for config SMS messages.
 */
package cz.bellara.jay.property

import android.net.Uri

interface PropertyService {

    fun processConfigCommand(command: String, value: String)

    /**
     * Overloaded pair: this form sets the flag, and the next one reads it back.
     */
    fun isApplicationConfigured(value: Boolean)

    fun isApplicationConfigured(): Boolean

    /**
     * The setter accepts null, but getTopic returns a non-null String, so implementations must
     * supply some value when none is stored.
     */
    fun setTopic(value: String?)

    fun getTopic(): String

    fun getAlarmRingToneUri(): Uri

    fun setAlarmRingToneUri(ringToneUri: Uri)

    /**
     * Unlike the alarm ringtone, this URI may be absent.
     */
    fun getOtherRingToneUri(): Uri?

    fun setOtherRingToneUri(ringToneUri: Uri)

    fun getDefaultOtherNotificationChannelId(): String

    fun getDefaultAlertNotificationChannelId(): String

    fun generateDefaultOtherNotificationChannelId(): String

    fun generateDefaultAlertNotificationChannelId(): String

    fun getMapLayerIdentification(): Int

    fun setMapLayerIdentification(value: Int)

    fun getAudioStream(): Int

    fun setAudioStream(audioStream: Int)

    fun getLastOpenedAlertId(): Long

    /**
     * Null is accepted here, yet the getter returns a non-null Long.
     */
    fun setLastOpenedAlertId(value: Long?)

    fun isDefaultRingTone(uri: Uri): Boolean

    fun getAlertPhoneNumbers(): Set<String>

    fun addAlertPhoneNumber(phoneNumber: String)

    fun setPhoneNumberForConfirmation(value: String)

    fun setPhoneNumberForDeclination(value: String)

    fun removeAlertPhoneNumber(value: String)

    fun isAlertPhoneNumber(phoneNumber: String): Boolean

    fun getPhoneNumberToAcceptAlert(): String?

    fun getPhoneNumberToDeclineAlert(): String?

    fun clear()

    companion object {
        // this is prefix for config sms message
        const val CONFIG_SMS_PREFIX: String = "**JAY_CONFIG**"
        // Same prefix with a hyphen in place of the underscore, so both spellings can be checked.
        const val CONFIG_SMS_PREFIX2: String = "**JAY-CONFIG**"

    }

}
