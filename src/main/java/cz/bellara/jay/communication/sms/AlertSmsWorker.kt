/*
 * Contract for turning an alert SMS body into an alert.
 */
package cz.bellara.jay.communication.sms

interface  AlertSmsWorker {

    fun processSMS(smsMessage: String)

}
