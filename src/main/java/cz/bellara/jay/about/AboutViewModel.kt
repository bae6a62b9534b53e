/*
 * Backs a screen through data binding. initViewModel copies stored settings from PropertyService
 * into LiveData fields. The click handlers call RestApiService to register the device with a
 * six-character code and then download its configuration. A successful registration leads straight
 * into the download, and when the download completes the app is marked configured and
 * initViewModel runs again to refresh every field. The audio stream choice is a bindable property
 * rather than LiveData, so the class keeps its own PropertyChangeRegistry. Network calls are
 * subscribed on the computation scheduler and observed on the main thread, where the LiveData
 * values are set.
 */
package cz.bellara.jay.about

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.widget.ArrayAdapter

import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cz.bellara.jay.BR
import cz.bellara.jay.R
import cz.bellara.jay.communication.rest.RestApiService
import cz.bellara.jay.property.PropertyService
import cz.bellara.jay.utils.ApplicationInfo
import cz.bellara.jay.utils.NotificationService
import cz.bellara.jay.utils.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * The context is used only to build the spinner adapter, and applicationInfo is read once in init,
 * so neither is kept as a field.
 */
class AboutViewModel(context: Context,
                     applicationInfo: ApplicationInfo,
                     private val notificationService: NotificationService,
                     private val restApiService: RestApiService,
                     private val propertyService: PropertyService) : ViewModel(), Observable {

    /**
     * Holds the listeners that data binding registers through the two Observable overrides. Only
     * initViewModel fires a change, and it does so only for BR.defaultAudioStream.
     */
    private val callbacks: PropertyChangeRegistry = PropertyChangeRegistry()

    val isApplicationConfigured = MutableLiveData<Boolean>()
    val isAndroid8Plus = MutableLiveData<Boolean>()

    val buildVersion: Int
    val versionName: String
    val alertPhoneNumbers = MutableLiveData<String>()
    val acceptPhoneNumber = MutableLiveData<String>()
    val declinePhoneNumber = MutableLiveData<String>()
    val firestoreTopic = MutableLiveData<String>()
    /**
     * This must be declared before defaultAudioStream, because that property's initializer runs in
     * declaration order and looks items up in this adapter.
     */
    val audioStreamAdapter = AudioStreamAdapter(context)
    /**
     * AudioStream does not override equals, so the setter compares by reference. That comparison
     * works because every value comes from the adapter's fixed array. The setter writes the id to
     * PropertyService only on a real change, while the field is updated every time.
     */
    @Bindable
    var defaultAudioStream: AudioStream = audioStreamAdapter.getPositionByAudioStreamId(propertyService.getAudioStream().toLong())
        get() = field
        set(item: AudioStream) {
            if (field != item) {
                Timber.d("Nastavuji novou hodnotu.")
                propertyService.setAudioStream(item.id.toInt())
            }
            field = item
        }
    val isSmsNotificationEnabled: Boolean
    val audioAlarm = MutableLiveData<String>()
    val audioOther = MutableLiveData<String>()

    val activationCode = MutableLiveData<String>()

    val showToast = SingleLiveEvent<String>()

    /**
     * Starts disabled and is switched only by onTextChanged.
     */
    val isActivationButtonEnabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { postValue(false) }

    /**
     * These values are read once, at construction, and are not refreshed by initViewModel.
     */
    init {
        buildVersion = applicationInfo.applicationBuildNumber
        versionName = applicationInfo.applicationVersionName
        isSmsNotificationEnabled = applicationInfo.isSmsNotificationEnabled
    }

    fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        Timber.d("onTextChanged, length ${s.length}")
        // Enables at exactly six characters, the only length that onClickActivation sends.
        if (s.length == 6) {
            isActivationButtonEnabled.postValue(true)
        } else {
            isActivationButtonEnabled.postValue(false)
        }
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callbacks.remove(callback)
    }

    /**
     * Does nothing when the code is null or is not exactly six characters long.
     */
    fun onClickActivation() {
        val code = activationCode.value
        if (code != null && code.length == 6) {
            Timber.d("Zkou\u0161\u00edm registraci.")
            // On success, the configuration download starts before the toast is posted. On
            // failure, the entered code is cleared so the user must type it again.
            restApiService.registerDevice(code)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onNext = {
                                onClickDownloadConfiguration()
                                showToast.postValue("Registrace prob\u011bhla \u00fasp\u0161n\u011b.")
                            },
                            onError = {
                                Timber.d("Chyba p\u0159i registraci.")
                                activationCode.value = ""
                                showToast.value = "Registra\u010dn\u00ed k\u00f3d nebyl p\u0159ijat."
                            }
                    )
        }
    }

    /**
     * Uses LiveData.value, so it has to be called on the main thread. onClickDownloadConfiguration
     * satisfies this by calling it from onComplete after observeOn(mainThread).
     */
    fun initViewModel() {
        isApplicationConfigured.value = propertyService.isApplicationConfigured()
        isAndroid8Plus.value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        setPhoneNumbers(propertyService.getAlertPhoneNumbers())
        acceptPhoneNumber.value = propertyService.getPhoneNumberToAcceptAlert()
        declinePhoneNumber.value = propertyService.getPhoneNumberToDeclineAlert()
        firestoreTopic.value = propertyService.getTopic()
        audioAlarm.value = getAlarmAudioButtonTitle(propertyService.getAlarmRingToneUri())
        audioOther.value = getOtherAudioButtonTitle(propertyService.getOtherRingToneUri())
        // An unknown stored id falls back to the automatic item, which is already the field value,
        // so nothing is written back. The spinner is told of the value, which may be a new one.
        defaultAudioStream = audioStreamAdapter.getPositionByAudioStreamId(propertyService.getAudioStream().toLong())
        callbacks.notifyChange(this, BR.defaultAudioStream)
    }

    /**
     * A null URI counts as the default. getAlarmAudioButtonTitle takes a non-null URI and asks
     * PropertyService instead.
     */
    fun getOtherAudioButtonTitle(soundUri: Uri?): String {
        return if (soundUri == null) {
            "V\u00fdchoz\u00ed"
        } else {
            "Nastaveno u\u017eivatelem"
        }
    }

    fun getAlarmAudioButtonTitle(soundUri: Uri): String {
        return if (propertyService.isDefaultRingTone(soundUri)) {
            "V\u00fdchoz\u00ed"
        } else {
            "Nastaveno u\u017eivatelem"
        }
    }

    fun onClickDownloadConfiguration() {
        // Both notification channels are created from their stored default ids before the
        // download, whether or not the download succeeds.
        notificationService.createAlertNotificationChannel(propertyService.getDefaultAlertNotificationChannelId())
        notificationService.createOtherNotificationChannel(propertyService.getDefaultOtherNotificationChannelId())
        restApiService.downloadConfiguration()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            propertyService.processConfigCommand(it.key, it.value)
                        },
                        onError = {
                            showToast.value = "Konfigurace tohoto za\u0159\u00edzen\u00ed nen\u00ed dostupn\u00e1. Po\u017e\u00e1dejte pros\u00edm o registra\u010dn\u00ed k\u00f3d."
                        },
                        onComplete = {
                            propertyService.isApplicationConfigured(true)
                            initViewModel()
                        }
                )
    }

    /**
     * Joins the numbers with line breaks, one per line. For example, {"a", "b"} builds "\na\nb",
     * and dropping the first character gives "a\nb". An empty set yields an empty string.
     */
    fun setPhoneNumbers(phoneNumbers: Set<String>) {
        val sb = StringBuilder()
        sb.append("")
        for (phoneNumber in phoneNumbers) {
            sb.append("\n").append(phoneNumber)
        }
        // Drop the leading line separator
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(0)
        }
        this.alertPhoneNumbers.value = sb.toString()
    }

    class AudioStreamAdapter(context: Context) : ArrayAdapter<AudioStream>(context, R.layout.audio_stream_item,
            arrayOf(AudioStream(-1L, "Automatick\u00e1 volba"),
                    AudioStream(AudioManager.STREAM_RING.toLong(), "Vyzv\u00e1n\u011bn\u00ed"),
                    AudioStream(AudioManager.STREAM_ALARM.toLong(), "Alarm"))) {
        init {
            setDropDownViewResource(R.layout.audio_stream_dropdown_item)
        }

        /**
         * Returns the stream id of the item at that position. A missing item also returns -1, the
         * same id used by the automatic item.
         */
        override fun getItemId(position: Int): Long {
            return getItem(position)?.id?: -1
        }

        // Falls back to the first item when no stream matches
        fun getPositionByAudioStreamId(audioStreamId: Long): AudioStream {
            // Linear scan by id. A stored STREAM_ALARM id returns the third item, and an unmatched
            // id returns the automatic item at index 0.
            for (i in 0 until count) {
                if (getItem(i)!!.id == audioStreamId) {
                    return getItem(i)!!
                }
            }
            return getItem(0)!!
        }
    }

    class AudioStream(val id: Long, val name: String) {
        /**
         * ArrayAdapter shows each item's toString() text, so the name is what the spinner
         * displays.
         */
        override fun toString(): String {
            return name
        }
    }
}
