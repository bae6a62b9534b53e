package cz.bellara.jay

import android.app.Application
import android.app.Service
import android.content.Intent
import android.os.Looper
import cz.bellara.jay.communication.rest.RestApiService
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.KoinContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * Base of the tests: the app as Robolectric creates it (JayApplication with its own Koin module),
 * pointed at the REST server stand-in on 127.0.0.1 through the jay.api.url setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JayTestBase {

    companion object {
        /** One server for the run; each test looks only at what it sent itself. */
        val server: ApiServer by lazy { ApiServer.start(0, null) }
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointAppAtServer() {
        System.setProperty("jay.api.url", server.url())
    }

    /** Registers this device at the server with the preauth [code], through the app's RestApiService. */
    fun register(code: String) {
        KoinContext.current().get<RestApiService>().registerDevice(code).blockingFirst()
    }

    /** Delivers a push message with [data], as Firebase starts the app's messaging service. */
    fun push(vararg data: Pair<String, String>) {
        val intent = Intent()
        data.forEach { intent.putExtra(it.first, it.second) }
        Robolectric.buildService(JayFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /** Runs the main looper and the services the app started until [done] holds; fails after 10 s. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            runStartedServices()
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "condition not met in 10 s" }
            Thread.sleep(20)
        }
    }

    /** Runs each service that the app started, as the system would. */
    fun runStartedServices() {
        val shadowApp = shadowOf(app)
        while (true) {
            val intent = shadowApp.nextStartedService ?: return
            Robolectric.buildService(
                Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent
            ).create().startCommand(0, 1)
        }
    }
}
