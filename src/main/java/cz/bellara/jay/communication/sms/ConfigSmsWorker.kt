/*
 * Contract for applying configuration commands carried in an SMS body.
 */
package cz.bellara.jay.communication.sms

interface ConfigSmsWorker {
    fun processSms(smsMessage: String)
}
