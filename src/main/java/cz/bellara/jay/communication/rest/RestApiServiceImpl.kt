/*
 * Sends device responses and delivery receipts for alerts to a remote service, fetches
 * configuration commands and registers the device, all through API clients created fresh on each
 * call with the current log level. Every request carries the app version name and build number,
 * plus the device id from ApplicationInfo. The two callback methods subscribe on the computation
 * scheduler and report success as null or failure as the Throwable. The other methods return cold
 * Rx streams that run only when the caller subscribes. A confirmed or rejected response also
 * updates the stored alert status through AlertService.
 */
package cz.bellara.jay.communication.rest

import android.annotation.SuppressLint

import cz.bellara.jay.alert.AlertEntity
import cz.bellara.jay.alert.AlertService
import cz.bellara.jay.model.Alert
import cz.bellara.jay.utils.ApplicationInfo

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import com.google.firebase.messaging.FirebaseMessaging

import timber.log.Timber

class RestApiServiceImpl(
    private val logLevel: LogLevel,
    private val applicationInfo: ApplicationInfo,
    private val alertService: AlertService
) : RestApiService {
    /**
     * These are the literal Action values sent with a confirmation: accept maps to Confirm and
     * reject to Reject.
     */
    companion object {
        private const val ACTION_ACCEPT = "Confirm"
        private const val ACTION_REJECT = "Reject"
    }

    /**
     * The Disposable from subscribeBy is not kept, so the lint check for an unused result is
     * suppressed and the request cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    override fun sendResponse(accept: Boolean, alert: Alert, callback: (Throwable?) -> Unit) {
        val eventId = alert.eventId
        // Without an event id, the callback gets an error at once and no request is sent.
        if (eventId == null) {
            callback(
                ConfirmationBusinessException(
                    999.0,
                    "Událost neobsahuje identifikátor. Odpověď nelze odeslat."
                )
            )
        } else {
            // subscribeBy returns a non-null Disposable, so the elvis branch runs only when
            // deviceId is null.
            applicationInfo.deviceId?.let { deviceId ->
                ConfirmationApi.createService(logLevel)
                    .postConfirmation(
                        versionName = applicationInfo.applicationVersionName,
                        buildNumber = applicationInfo.applicationBuildNumber,
                        request = ConfirmationApi.ConfirmRequest(
                            DeviceKey = deviceId,
                            Action = if (accept) ACTION_ACCEPT else ACTION_REJECT,
                            EventId = alert.eventId
                        )
                    )
                    .map { response ->
                        if (response.errorCode != 0.0) {
                            // Any errorCode other than 0.0 is thrown inside map, so it reaches
                            // onError and the local alert status stays unchanged.
                            throw ConfirmationBusinessException(response.errorCode, response.description)
                        }
                        // The stored status changes only after the server accepts the response,
                        // and then the callback runs on the main thread.
                        alertService.changeAlertStatus(
                            alert.id,
                            if (accept) {
                                AlertEntity.STATE_ACCEPTED
                            } else {
                                AlertEntity.STATE_DECLINED
                            }
                        )
                    }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            Timber.e(it)
                            callback(it)
                        },
                        onNext = {
                            // Result is not needed.
                            callback(null)
                        }
                    )
            } ?: callback(RuntimeException("Neexistuje firebase token."))
        }
    }

    /**
     * There is no observeOn here, so the callback runs on whatever thread delivers the result, and
     * a null deviceId is passed through as is.
     */
    override fun notificationDelivered(alert: Alert, channel: RestApiService.AlertChannel, callback: (Throwable?) -> Unit) {
        ConfirmationApi.createService(logLevel)
            .confirmNotificationDelivered(
                versionName = applicationInfo.applicationVersionName,
                buildNumber = applicationInfo.applicationBuildNumber,
                deviceId = applicationInfo.deviceId,
                request = ConfirmationApi.NotificationDeliveredRequest(alert.eventId, channel.value)
            )
            .subscribeOn(Schedulers.computation())
            .subscribeBy(
                onError = {
                    callback(it)
                },
                onNext = {
                    callback(null)
                }
            )
    }

    override fun downloadConfiguration(): Observable<RestApiService.ConfigurationCommandItem> {
        val deviceId = applicationInfo.deviceId
        return if (deviceId.isNullOrEmpty()) {
            // A null or empty device id gives a stream that completes with no items and makes no
            // request.
            Observable.fromIterable(emptyList())
        } else {
            ConfigurationApi.create(logLevel)
                .config(
                    versionName = applicationInfo.applicationVersionName,
                    buildNumber = applicationInfo.applicationBuildNumber,
                    request = ConfigurationApi.ConfigurationRequest(deviceId)
                )
                .map { it.items }
                .flatMapIterable { it }
        }
    }

    /**
     * This requires deviceId to be set, because the !! operator throws when the stream is built.
     */
    override fun registerDevice(registrationToken: String): Observable<String> =
        RegistrationApi.create(logLevel)
            .config(
                versionName = applicationInfo.applicationVersionName,
                buildNumber = applicationInfo.applicationBuildNumber,
                request = RegistrationApi.RegistrationRequest(
                    DeviceKey = applicationInfo.deviceId!!,
                    PreauthKey = registrationToken
                )
            )
            .map { it.topic }

    /**
     * The subscribe call starts when the Flowable is subscribed, and the topic is emitted without
     * waiting for the returned Firebase Task to finish.
     */
    override fun registerTopic(topic: String): Flowable<String> =
        Flowable.fromCallable {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
            topic
        }
}
