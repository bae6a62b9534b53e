/*
 * Sets up the app process at launch. It registers the dependency module with Koin, sends error
 * logs to crash reporting, configures Realm with its schema version and migration, starts the
 * wake-up service if none is running, and copies the alarm sound to the device. onCreate runs
 * these steps in that order. Koin must be started before anything asks it for a dependency, and
 * Realm must be initialized before any database access.
 */
package cz.bellara.jay

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.multidex.MultiDexApplication
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.google.firebase.crash.FirebaseCrash
import cz.bellara.jay.alert.AlertDetailViewModel
import cz.bellara.jay.alert.AlertService
import cz.bellara.jay.alert.AlertServiceImpl
import cz.bellara.jay.about.AboutViewModel
import cz.bellara.jay.common.JayRealmMigration
import cz.bellara.jay.communication.rest.InformationApi
import cz.bellara.jay.communication.rest.LogLevel
import cz.bellara.jay.communication.rest.RestApiService
import cz.bellara.jay.communication.rest.RestApiServiceImpl
import cz.bellara.jay.property.PropertyService
import cz.bellara.jay.property.PropertyServiceImpl
import cz.bellara.jay.utils.ApplicationInfo
import cz.bellara.jay.utils.DateTimeFormats
import cz.bellara.jay.utils.NotificationService
import cz.bellara.jay.utils.NotificationServiceImpl
import cz.bellara.jay.wakeup.WakeUpService
import io.fabric.sdk.android.Fabric
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.Date
import java.util.UUID
import org.koin.android.ext.android.startKoin
import org.koin.dsl.module.module
import timber.log.Timber

class JayApplication : MultiDexApplication() {

    /**
     * Each single is created once, on first request, and shared for the whole process. Each get()
     * is resolved by the type of the constructor parameter, so every type that is requested must
     * be registered in this module.
     */
    private val appModule = module {
        single { ApplicationInfo(applicationContext) }
        single { DateTimeFormats(applicationContext) }
        single<AlertService> { AlertServiceImpl() }

        single<PropertyService> { PropertyServiceImpl(
            applicationContext,
            get()
        ) }

        single<NotificationService> { NotificationServiceImpl(
            applicationContext,
            get()
        ) }

        // Uses the same log level as RestApiServiceImpl below, so both REST clients log alike.
        single { InformationApi.createService(LogLevel.LOG_REQ_RES_BODY_HEADERS) }
        single<RestApiService> { RestApiServiceImpl(
            LogLevel.LOG_REQ_RES_BODY_HEADERS,
            get(),
            get()
        ) }

        // A factory builds a new AlertDetailViewModel on every request, unlike the shared singles
        // above.
        factory { AlertDetailViewModel(get(), get(), get(), get(), get()) }

        factory { AboutViewModel(
            applicationContext,
            get(),
            get(),
            get(),
            get()
        ) }
    }
    private var mWakeUpService: WakeUpService? = null
    private var mWakeUpServiceIntent: Intent? = null

    /**
     * applicationStart and applicationInstanceId stay null until onCreate runs, and
     * calculateDuration checks for that null.
     */
    private var applicationStart: Date? = null
    private var applicationInstanceId: String? = null

    override fun onCreate() {
        super.onCreate()

        startKoin(this, listOf(appModule))

        Timber.plant(CrashReportingTree())

        Fabric.with(this, Crashlytics.Builder()
            .core(CrashlyticsCore.Builder().disabled(false).build()).build())

        applicationStart = Date()
        applicationInstanceId = UUID.randomUUID().toString()

        // Initialize the Realm library.
        // Should be before any database call.
        Realm.init(applicationContext)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder()
            .schemaVersion(JayRealmMigration.ACTUAL_VERSION)
            .migration(JayRealmMigration())
            .build())

        // start the wake up service unless it is already running
        mWakeUpService = WakeUpService()
        // The WakeUpService instance is used only for its class. Android creates the running
        // service from the intent.
        mWakeUpServiceIntent = Intent(applicationContext, mWakeUpService!!.javaClass)
        if (!isMyServiceRunning(mWakeUpService!!.javaClass)) {
            // From Android O, a service started with startForegroundService must call
            // startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                applicationContext.startForegroundService(mWakeUpServiceIntent)
            else
                applicationContext.startService(mWakeUpServiceIntent)
        }

        NotificationServiceImpl.copyAlarmSoundToDevice(applicationContext, R.raw.alart)
    }

    // checks if wake up service is already running
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // Integer.MAX_VALUE removes the limit on the list. On Android O and later, this list holds
        // only the app's own services. Matching is done on the fully qualified class name.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Integer division floors the result to whole hours. For example, 5,400,000 ms (90 minutes)
     * gives "1". It returns "NA" before onCreate has set the start time.
     */
    private fun calculateDuration(now: Date): String {
        return if (applicationStart != null)
                       ((now.time - applicationStart!!.time) / (1000 * 60 * 60)).toString()
                    else
                        "NA"
    }


    private class CrashReportingTree : Timber.Tree() {
        override fun log(
                        priority: Int,
                        tag: String?, message: String,
                        t: Throwable?
        ) {
            // Only ERROR priority is forwarded. Messages at every other priority are dropped, and
            // t may be null.
            when (priority) {
                Log.ERROR -> {
                    FirebaseCrash.logcat(Log.ERROR, tag, message)
                    FirebaseCrash.report(t)
                }
            }

        }
    }
}
