package cz.bellara.jay.alert

import android.annotation.SuppressLint
import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import cz.bellara.jay.communication.rest.ConfirmationBusinessException
import cz.bellara.jay.communication.rest.InformationApi
import cz.bellara.jay.communication.rest.RestApiService
import cz.bellara.jay.model.Alert
import cz.bellara.jay.property.PropertyService
import cz.bellara.jay.utils.ApplicationInfo
import cz.bellara.jay.utils.SingleLiveEvent
import cz.bellara.jay.utils.format
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.kotlin.addChangeListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.properties.Delegates
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.Period
import org.joda.time.PeriodType
import timber.log.Timber

/**
 * This _ViewModel_ shatters data to UI according to the MVVM pattern. It uses
 *
 * * [PropertyService] for accessing relevant application properties
 * * [AlertService] to change the alert status
 * * [RestApiService] to inform server about _yes_ or _no_
 * * [InformationApi] to load detail information about alarm
 *
 * The data are prepared in properties. At the end of initialization some properties are bound
 * together, the bindings are called _source_.
 */
class AlertDetailViewModel : ViewModel {

    /**
     * Services used by the view model.
     */
    private val propertyService: PropertyService
    private val restApiService: RestApiService
    private val alertService: AlertService
    private val applicationInfo: ApplicationInfo
    private val informationApi: InformationApi

    /**
     * The data about the alarm are loaded from Realm DB and refreshed from REST service.
     */
    private var realmAlertEntity: AlertEntity? = null

    /**
     * Timer to refresh time description on the screen.
     */
    var timer: Timer? = null

    /**
     * These are properties which are changed.
     */
    val alert = MutableLiveData<Alert>()
    val text = MutableLiveData<String>()
    val htmlInfo = MutableLiveData<String>()
    val info = MutableLiveData<String>()
    val stateInfo = MutableLiveData<Int>()
    val stateInfoText = MediatorLiveData<String>()
    val isStateInfoTextShown = MediatorLiveData<Boolean>()
    val isGpsLocationAvailable = MediatorLiveData<Boolean>()
    val timeout = MutableLiveData<String>()
    val showTimeout = MediatorLiveData<Boolean>()
    val isOpened = MediatorLiveData<Boolean>()
    val isDetailInfoAvailable = MediatorLiveData<Boolean>()
    val alertPosition = MutableLiveData<LatLng>()
    val mapLayerType = MutableLiveData<Int>()

    /**
     * SingleLiveEvent values are one-shot events for toasts, snackbars, dialing and navigation,
     * not persistent state.
     */
    val showToast = SingleLiveEvent<String>()
    val snackBar = SingleLiveEvent<String>()

    val callPhoneNumber = SingleLiveEvent<String>()

    val openNavigation = SingleLiveEvent<String>()

    /**
     * When the flag changes from false to true, the alarm data are refreshed from the server.
     */
    private var flagAlertLoaded by Delegates.observable(false) { _, old, new ->
        if (!old && new) {
            Timber.d("Snažím se o refresh dat alarmu ze serveru.")
            // Only the false-to-true change starts a server refresh. Repeated change-listener
            // emissions keep the flag true, so the refresh runs once per loadAlert call, and its
            // own database write cannot start it again.
            refreshAlertDetail()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {}, onError = { Timber.e(it) })
        }
    }

    val realm: Realm by lazy {
        Realm.getDefaultInstance()
    }

    /**
     * View Model constructor
     */
    constructor(propertyService: PropertyService,
                restApiService: RestApiService,
                alertService: AlertService,
                applicationInfo: ApplicationInfo,
                informationApi: InformationApi) {
        this.propertyService = propertyService
        this.restApiService = restApiService
        this.alertService = alertService
        this.applicationInfo = applicationInfo
        this.informationApi = informationApi

        // Initial states
        isStateInfoTextShown.value = true
        // These defaults apply until the linked sources emit for the first time.
        isGpsLocationAvailable.value = false
        showTimeout.value = false
        isOpened.value = true
        isDetailInfoAvailable.value = true
        // postValue delivers the stored layer asynchronously, so the value is not readable
        // immediately after construction.
        mapLayerType.postValue(propertyService.getMapLayerIdentification())

        // Visibility of the timer is linked to the timer value
        showTimeout.addSource(timeout) { showTimeout.value = it.isNullOrBlank() == false }
        // Visibility of the detailHtml is linked to the detailHtml value
        isDetailInfoAvailable.addSource(htmlInfo) { isDetailInfoAvailable.value = it.isNullOrBlank() == false }
        // The alert is open while its state is STATE_OPEN
        isOpened.addSource(stateInfo) { isOpened.value = it == Alert.State.STATE_OPEN.id }
        // Map the state of the alert to the text below the state colors
        stateInfoText.addSource(stateInfo) {
            // Any state other than accepted or declined shows no text.
            stateInfoText.value = when(it) {
                AlertEntity.STATE_ACCEPTED -> "Zúčastním se"
                AlertEntity.STATE_DECLINED -> "Sem nejdu"
                else -> ""
            } }
        // Set if the gps information is available in the Alarm detail?
        isGpsLocationAvailable.addSource(alert) { isGpsLocationAvailable.value = it?.gps != null }
    }

    /**
     * Switch from the normal map view to the [GoogleMap.MAP_TYPE_HYBRID] and back
     */
    fun switchMapLayer() {
        mapLayerType.apply {
            // Only HYBRID switches to NORMAL. Any other value, including null before the posted
            // initial value arrives, switches to HYBRID. The choice is also persisted.
            mapLayerType.postValue(if (mapLayerType.value == GoogleMap.MAP_TYPE_HYBRID) {
                propertyService.setMapLayerIdentification(GoogleMap.MAP_TYPE_NORMAL)
                GoogleMap.MAP_TYPE_NORMAL
            } else {
                propertyService.setMapLayerIdentification(GoogleMap.MAP_TYPE_HYBRID)
                GoogleMap.MAP_TYPE_HYBRID
            })
        }
    }

    /**
     * Refresh the alarm detail data
     */
    @SuppressLint("SimpleDateFormat")
    fun refreshAlertDetail(): Flowable<Unit> {
        // Without a known eventId nothing is fetched, and a single Unit is emitted so subscribers
        // still complete normally.
        return if (alert.value?.eventId != null) {
            val id = alert.value!!.eventId!!
            Timber.d("Snažím se aktualizovat data o události eventId: " + id)
            informationApi.getAlertDetail(
                versionName = applicationInfo.applicationVersionName,
                buildNumber = applicationInfo.applicationBuildNumber,
                deviceId = applicationInfo.deviceId,
                alarmId = id)
                .map { it.alarm }
                .map { alert ->
                    Timber.d("Stáhl jsem data z webu a aktualizuji databázi." +
                            " GPS je ${alert.gps?.latitude}:${alert.gps?.longitude}")
                    // The pattern has no zone part, so startedAt is read in the device's default
                    // time zone.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    Timber.d("Budu posílat data na uložení 2. GPS je")
                    AlertServiceImpl().createOrUpdateAlert(
                        alert.eventId,
                        AlertEntitySource.DATA,
                        AlertEntityType.ALARM,
                        alert.title,
                        alert.preview,
                        "",
                        alert.htmlInfo,
                        Date(),
                        dateFormat.let {
                            // If startedAt cannot be parsed, the current time is used, so the
                            // elapsed-time display starts from zero.
                            try {
                                it.parse(alert.startedAt)
                            } catch (e: Exception) {
                                Date()
                            }
                        },
                        Date(),
                        if (alert.gps != null) AlertService.Gps(alert.gps.latitude, alert.gps.longitude) else null) }
        } else {
            Timber.e("Snažím se stáhnout data o události, ale neznám eventId.")
            Flowable.just(Unit)
        }
    }

    /**
     * Load data from Realm and observe them for changes.
     */
    fun loadAlert(alertId: Long) {
        // This reset lets the next valid emission of the newly loaded entity trigger exactly one
        // refresh.
        flagAlertLoaded = false
        // Unset listener of the old object
        realmAlertEntity?.removeAllChangeListeners()
        // Load fresh data from DB asynchronously
        realmAlertEntity = realm.where(AlertEntity::class.java)
                .equalTo("id", alertId)
                .findFirstAsync()
        // On every change of a valid object, distribute its data to UI
        realmAlertEntity?.addChangeListener { emittedRealmAlertEntity, changeSet ->
            if (emittedRealmAlertEntity.isValid) {
                if (changeSet?.isDeleted == true) {
                    Timber.d("deleted")
                } else {
                    Timber.d("Načetl jsem data z databáze1." +
                            " GPS je ${emittedRealmAlertEntity?.gps?.lat}:${emittedRealmAlertEntity?.gps?.lon}")
                    val tmpAlert = emittedRealmAlertEntity.toAlert()
                    Timber.d("Načetl jsem data z databáze2." +
                            " GPS je ${tmpAlert?.gps?.latitude}:${tmpAlert?.gps?.longitude}")
                    alert.value = tmpAlert
                    htmlInfo.value = tmpAlert.htmlInfo
                    info.value = tmpAlert.info
                    stateInfo.value = tmpAlert.state
                    propertyService.setLastOpenedAlertId(tmpAlert.id)
                    alertPosition.value = tmpAlert.gps?.let {
                        LatLng(it.latitude, it.longitude)
                    }
                    // The countdown text and timer are started only while timeToShowTimer is still
                    // in the future.
                    if (tmpAlert.timeToShowTimer.isAfterNow) {
                        timeout.postValue(createTimerText(calculateTimeFromAlertCreated(tmpAlert.startedAt)))
                        initTimer()
                    }
                }
                propertyService.setLastOpenedAlertId(emittedRealmAlertEntity.id)
                // This is set after every valid emission, including deletions, but only the first
                // one after loadAlert flips the flag.
                flagAlertLoaded = true
            } else {
                Timber.d(emittedRealmAlertEntity?.toString())
            }
        }
    }

    /**
     * Initialize timer to refresh the displayed time from the declaration of alarm.
     */
    private fun initTimer() {
        timer?.cancel()
        timer = Timer()
        // This runs every 100 ms on the Timer's own thread, so LiveData is updated with postValue.
        // Cancelling any previous timer first keeps a single timer running across reloads.
        timer?.scheduleAtFixedRate(object : TimerTask() {

            override fun run() {
                val value = alert.value
                if (value != null) {
                    timeout.postValue(createTimerText(calculateTimeFromAlertCreated(value.startedAt)))
                    // Odstranění časovače, až přestane být aktuální
                    if (!value.timeToShowTimer.isAfterNow) {
                        timer?.cancel()
                        timer = null
                        // A null timeout makes showTimeout false through its mediator source,
                        // which hides the countdown.
                        timeout.postValue(null)
                    }
                }
            }
        }, 100, 100)
    }

    /**
     * Calculate time from the application of alarm
     */
    private fun calculateTimeFromAlertCreated(alarmStartedAt: Date): Period {
        // The elapsed time is split into hours, minutes and seconds, for example 125 s becomes 0 h
        // 2 min 5 s.
        return Duration(DateTime(alarmStartedAt), DateTime()).toPeriod().normalizedStandard(PeriodType.time())
    }

    /**
     * Create displayed text with the time from the application of alarm
     */
    private fun createTimerText(period: Period): String {
        // Only minutes and seconds are shown. For 1 h 5 min 3 s, the hours are dropped and 05 and
        // 03 are passed to format.
        return "Od vyhlášení poplachu: " + format(period.minutes, 2) + ":" + format(period.seconds, 2)
    }

    /**
     * The user has clicked on _no_ button.
     */
    fun onNoClick() {
        sendResponseViaData(false)
    }

    /**
     * The user has clicked on _yes_ button.
     */
    fun onYesClick() {
        sendResponseViaData(true)
    }

    /**
     * When the object was cleared from the memory, the Realm DB is closed and timer is stopped.
     */
    override fun onCleared() {
        // Reading the lazy realm here opens an instance if loadAlert never ran, and then closes it
        // immediately.
        realm.close()
        timer?.cancel()
        timer = null
        super.onCleared()
    }

    /**
     * At first, send message via data connection. When it is not successful. try old GSM network.
     */
    private fun sendResponseViaData(accept: Boolean) {
        if (alert.value != null) {
            restApiService.sendResponse(accept, alert.value!!) {
                if (it == null) {
                    showToast.value = if (accept) "Účast byla potvrzena" else "Účast byla odmítnuta"
                } else if (it is ConfirmationBusinessException && it.code == 1.0) {
                    Timber.e(it)
                    showToast.value = it.message
                } else {
                    sendResponseViaPhoneCall(accept)
                }
            }
        }
    }

    fun onNavigateButtonClick() {
        alert.value?.gps?.let { gps ->
            val uriBegin = java.lang.String.format(Locale.ENGLISH, "geo:0,0?q=")
            val query = java.lang.String.format(Locale.ENGLISH, "%f,%f", gps.latitude, gps.longitude)
            val encodedQuery = Uri.encode(query, "UTF-8")
            openNavigation.value = uriBegin + encodedQuery
        }
    }

    /**
     * Send answer via old GSM network.
     */
    private fun sendResponseViaPhoneCall(accept: Boolean) {
        val phoneNumber = if (accept) {
            propertyService.getPhoneNumberToAcceptAlert()
        } else {
            propertyService.getPhoneNumberToDeclineAlert()
        }
        // Kontrola, zda je telefonní číslo nastaveno
        if (phoneNumber == null) {
            snackBar.value = "Aplikace nebyla nastavena. Kontaktujte svého velitele."
        } else {
            alert.value?.let {
                // Otevřít dialog
                callPhoneNumber.value = phoneNumber
                // Uložit stav do databáze
                alertService.changeAlertStatus(it.id, if (accept) Alert.State.STATE_ACCEPTED.id else Alert.State.STATE_DECLINED.id)
            }
        }
    }
}
