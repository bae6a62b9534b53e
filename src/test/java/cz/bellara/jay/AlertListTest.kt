/*
 * Tests the alert list screen: each test stores alerts through AlertService, launches
 * AlertListActivity, and reads rows from the RecyclerView's attached children and totals from its
 * adapter. store can change an alert's status after creating it, so state icons can be checked,
 * and stored here looks alerts up by event id rather than by record id. Synchronization tests
 * compare which server events end up in Realm after launch and after a pull. The file also defines
 * pull(), shared with the detail tests, which starts the spinner and calls the layout's private
 * listener by reflection, as a swipe would.
 */
package cz.bellara.jay

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cz.bellara.jay.about.AboutActivity
import cz.bellara.jay.alert.AlertDetailActivity
import cz.bellara.jay.alert.AlertEntity
import cz.bellara.jay.alert.AlertEntitySource
import cz.bellara.jay.alert.AlertEntityType
import cz.bellara.jay.alert.AlertListActivity
import cz.bellara.jay.alert.AlertService
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.KoinContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

class AlertListTest : JayTestBase() {

    private val alerts by lazy { KoinContext.current().get(AlertService::class.java) }

    @Before
    fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the device's clock reads today
    }

    /**
     * The preview is the title with a fixed prefix, so a row's preview can be checked against its
     * title.
     */
    private fun store(title: String, started: Date, created: Date = started, eventId: Long? = null,
                      type: AlertEntityType = AlertEntityType.ALARM, state: Int = AlertEntity.STATE_OPEN): Long {
        var id = 0L
        alerts.createOrUpdateAlert(eventId, AlertEntitySource.SMS, type, title, "náhled $title",
            createdAt = created, startedAt = started) { id = it.id }
        // The status is set through a second call because creation always produces an open alert.
        if (state != AlertEntity.STATE_OPEN) alerts.changeAlertStatus(id, state)
        return id
    }

    private fun launch(intent: Intent = Intent(app, AlertListActivity::class.java)) =
        Robolectric.buildActivity(AlertListActivity::class.java, intent).setup().get()

    /**
     * Only rows already laid out are attached, so this can be fewer than the adapter's count.
     */
    private fun rows(activity: AlertListActivity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.alert_list)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun count(activity: AlertListActivity) =
        activity.findViewById<RecyclerView>(R.id.alert_list).adapter!!.itemCount

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * The resource id a visible icon's drawable came from, or 0 when the icon is hidden, so a
     * missing icon compares as 0.
     */
    private fun iconRes(row: View, id: Int) = row.findViewById<ImageView>(id).let {
        if (it.visibility == View.VISIBLE) shadowOf(it.drawable).createdFromResId else 0
    }

    @Test
    fun listShowsStoredAlertsNewestFirst() {
        val now = Date()
        // 3 * 24 * 3600_000 ms is three days.
        val old = Date(now.time - 3 * 24 * 3600_000L)
        // Created now but started three days ago, so its last place in the list shows that sorting
        // uses the start time.
        store("Starý", old, created = now, type = AlertEntityType.INFO, state = AlertEntity.STATE_ACCEPTED)
        store("Čerstvý", now)
        store("Prostřední", Date(now.time - 3600_000L), state = AlertEntity.STATE_DECLINED)
        val activity = launch()
        Thread.sleep(250) // the row timer first ticks after 100 ms
        // Runs the main-looper work queued so far, including the timer tick after the sleep.
        shadowOf(Looper.getMainLooper()).idle()

        val rows = rows(activity)
        assertEquals(listOf("Čerstvý", "Prostřední", "Starý"), rows.map { text(it, R.id.title) })
        assertEquals("náhled Starý", text(rows[2], R.id.preview))
        // Two alarms and one info alert, in list order.
        assertEquals(listOf(R.drawable.ic_alert_type_alarm2, R.drawable.ic_alert_type_alarm2, R.drawable.ic_alert_type_info2),
            rows.map { iconRes(it, R.id.button) })
        // The open alert shows no state icon, hence 0; the others show declined and accepted.
        assertEquals(listOf(0, R.drawable.ic_alert_state_declined2, R.drawable.ic_alert_state_accepted2),
            rows.map { iconRes(it, R.id.icon) })
        // An alert from today shows only its time after the "DD: " prefix; one from another day
        // shows its date after "DU: ".
        assertEquals("DD: " + android.text.format.DateFormat.getTimeFormat(app).format(now), text(rows[0], R.id.date))
        assertEquals("DU: " + android.text.format.DateFormat.getDateFormat(app).format(old), text(rows[2], R.id.date))
        assertTrue(text(rows[0], R.id.timer), text(rows[0], R.id.timer).matches(Regex("Od vyhlášení poplachu: 00:\\d\\d")))
        // Only the open alarm runs the timer; the declined one hides it.
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.timer).visibility)
    }

    private fun stored(eventId: Long) =
        Realm.getDefaultInstance().where(AlertEntity::class.java).equalTo("eventId", eventId).findFirst()

    @Test
    fun synchronizeStoresServerAlarmsThenAsksOnlyForNewer() {
        store("SMS", Date(0), eventId = 5000) // an SMS alert's event id does not count as synchronized
        val activity = launch()
        // One stored SMS alert plus four events from the server make five.
        idleUntil { count(activity) == 5 }
        assertEquals("Technická pomoc – otevření bytu", text(rows(activity)[0], R.id.title))
        val fire = stored(1001)!!
        assertEquals("Požár – rodinný dům", fire.whatHappened)
        assertEquals("Praha 6 – Břevnov, Bělohorská 45", fire.preview)
        assertTrue(fire.htmlInfo.startsWith("<h3>Požár rodinného domu</h3>"))
        // The pattern has no zone, so the parse uses the default time zone; the expected start
        // time is therefore that timestamp in local time.
        assertEquals(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("2024-05-14T08:12:30"), fire.startedAt)
        assertEquals(listOf(50.0829, 14.3683), listOf(fire.gps!!.lat, fire.gps!!.lon))
        // Event 1004 comes without a position and is stored without one.
        assertNull(stored(1004)!!.gps)

        // Without 1004 the newest known event is 1003: a swipe asks for AlarmList/1003 only.
        alerts.deleteAlert(1004)
        // 1001 is deleted too, to show that the next request asks only for events newer than 1003.
        alerts.deleteAlert(1001)
        activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).pull()
        idleUntil { stored(1004) != null }
        assertNull("1001 is not asked for again", stored(1001))
        // Five alerts, minus the two deleted, plus 1004 fetched again, make four.
        assertEquals(4, count(activity))
    }

    @Test
    fun rowMenuAndIntentOpenScreens() {
        val id = store("Požár", Date())
        val activity = launch()
        // A row click opens the detail for that alert's record id, passed as the alert_id extra.
        rows(activity)[0].performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(AlertDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(id, detail.getLongExtra("alert_id", 0))

        shadowOf(activity).clickMenuItem(R.id.show_about)
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Cleared so that the check below sees only services the direct launch might start.
        shadowOf(app).clearStartedServices()
        // Launching with an alert id forwards straight to the detail for that id.
        val direct = launch(AlertListActivity.createIntent(app, id))
        assertEquals(id, shadowOf(direct).nextStartedActivity.getLongExtra("alert_id", 0))
        assertNull("no synchronization", shadowOf(app).nextStartedService)
    }
}

/** What a user's pull-to-refresh does: the spinner shows and the layout's listener is called. */
internal fun SwipeRefreshLayout.pull() {
    // The spinner is set first, as a real swipe shows it, so the test can see the refresh code
    // clear it; the listener field is private, hence the reflection.
    isRefreshing = true
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").also { it.isAccessible = true }
        .get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
