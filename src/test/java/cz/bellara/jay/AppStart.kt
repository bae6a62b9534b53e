package cz.bellara.jay

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cz.bellara.jay.alert.AlertListActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): Robolectric stands for the device. Starts the REST server stand-in,
 * points the app at it, lets Robolectric create JayApplication, starts and resumes the launcher
 * activity, runs the services the app started as the system would, prints the list's rows and
 * writes a screenshot. It does the host's part only; surefire runs it only when named (-Dtest=AppStart).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : JayTestBase() {

    @Test
    fun start() {
        println("Server stand-in: ${server.url()}")
        // The user has granted what the permission screen asks for.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(AlertListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.alert_list)
        // Until the synchronization has stored what the server sent: rows, then a second of no change.
        var stable = 0
        var count = 0
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && (count == 0 || stable < 20)) {
            runStartedServices()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            val now = list.adapter?.itemCount ?: 0
            stable = if (now == count) stable + 1 else 0
            count = now
        }
        println("Launcher screen: ${activity.title}, ${list.adapter?.itemCount ?: 0} alerts")
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            println(" - " + listOf(R.id.title, R.id.preview, R.id.date)
                .joinToString(" | ") { row.findViewById<TextView>(it).text })
        }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/app-start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
