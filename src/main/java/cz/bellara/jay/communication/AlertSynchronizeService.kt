/*
 * Downloads alarms from the server and stores them as DATA-source ALARM alerts. A caller starts
 * the service with the intent from newInstance. The service then finds the highest eventId among
 * non-SMS alerts in Realm and requests either the full list or only the alarms after that id. It
 * passes each alarm to AlertServiceImpl.createOrUpdateAlert, and it logs any error from the
 * request or from storing rather than rethrowing it.
 */
package cz.bellara.jay.communication

import android.app.IntentService
import android.content.Context
import android.content.Intent

import cz.bellara.jay.alert.AlertEntity
import cz.bellara.jay.alert.AlertEntitySource
import cz.bellara.jay.alert.AlertEntityType
import cz.bellara.jay.alert.AlertService
import cz.bellara.jay.alert.AlertServiceImpl
import cz.bellara.jay.communication.rest.InformationApi
import cz.bellara.jay.communication.rest.LogLevel
import cz.bellara.jay.utils.ApplicationInfo

import io.reactivex.Observable
import io.reactivex.rxkotlin.blockingSubscribeBy
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.Sort

import java.text.SimpleDateFormat
import java.util.Date

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * onHandleIntent waits for the Rx chain, so the service stops only once download and storage are
 * done.
 */
class AlertSynchronizeService: IntentService("AlertSynchronizeService") {

    /**
     * Supplies the version name, build number and device id that go with every request; Koin
     * injects it.
     */
    private val applicationInfo: ApplicationInfo by inject()

    override fun onHandleIntent(intent: Intent?) {
        loadListOfAlerts()
    }

    private fun getListOfAlertsRequest(): Observable<InformationApi.ListOfAlertsResponse> {
        // The Realm instance closes when use returns, so the request is built inside the block
        // while the entity's eventId is still readable.
        Realm.getDefaultInstance().use { realm ->
            // newest alert received over data, used to download only newer alerts
            val entity = realm
                .where(AlertEntity::class.java)
                .notEqualTo("sourceName", AlertEntitySource.SMS.name)
                .isNotNull("eventId")
                .sort("eventId", Sort.DESCENDING)
                .findFirst()

            // When no data alert is stored yet, this is a first sync and the full list is
            // requested.
            return if (entity == null)  {
                InformationApi.createService(LogLevel.LOG_REQ_RES_BODY_HEADERS)
                    .getListOfAlerts(
                        versionName = applicationInfo.applicationVersionName,
                        buildNumber = applicationInfo.applicationBuildNumber,
                        deviceId = applicationInfo.deviceId
                    )
            } else {
                InformationApi.createService(LogLevel.LOG_REQ_RES_BODY_HEADERS)
                    .getListOfAlertsWithLastAlarmId(
                        versionName = applicationInfo.applicationVersionName,
                        buildNumber = applicationInfo.applicationBuildNumber,
                        deviceId = applicationInfo.deviceId,
                        lastAlarmId = entity.eventId!!
                    )
            }
        }
    }

    private fun loadListOfAlerts() {
        // The request and storing run on the computation scheduler. The mapping returns Unit, so
        // onNext fires once per downloaded list, not once per alarm.
        getListOfAlertsRequest()
            .map { it.alarms }
            .map { alarmList ->
                val alertService = AlertServiceImpl()
                // The pattern has no zone, so server times are read in the device's default time
                // zone.
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

                alarmList.forEach {
                    Timber.d("Budu posílat data na uložení 3. GPS je")
                    // createdAt is always the current time, and a startedAt that fails to parse
                    // also falls back to now. Gps is built only when the alarm carries
                    // coordinates.
                    alertService.createOrUpdateAlert(
                        eventId = it.eventId,
                        source = AlertEntitySource.DATA,
                        type = AlertEntityType.ALARM,
                        whatHappened = it.title,
                        preview = it.preview,
                        htmlInfo = it.htmlInfo,
                        createdAt = Date(),
                        startedAt = try { formatter.parse(it.startedAt) } catch (e: Exception) { Date() },
                        gps = if (it.gps == null) null else AlertService.Gps(
                            it.gps.latitude,
                            it.gps.longitude
                        )
                    )
                }
            }
            .subscribeOn(Schedulers.computation())
            .blockingSubscribeBy(
                onError = { Timber.e(it) },
                onNext = { Timber.d("Download success") }
            )
    }

    companion object {
        /**
         * Builds the explicit intent a caller passes to startService to run one sync.
         */
        fun newInstance(context: Context) =
            Intent(context, AlertSynchronizeService::class.java)
    }

}
