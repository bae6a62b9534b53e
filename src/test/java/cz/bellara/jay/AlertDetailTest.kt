/*
 * Exercises the alert detail screen under Robolectric. Each test stores an alert through the
 * injected AlertService, opens AlertDetailActivity for its id, drives clicks, swipes or pager
 * changes, and then checks both the views and the Realm record. The store, stored and open helpers
 * tie the created record id to fresh Realm lookups, and page finds a pager fragment in the content
 * fragment's child manager. Answers sent to the server are read from server.answers(), so tests
 * note its size before clicking and inspect only what was added afterwards. upIntents swaps a
 * framework singleton by reflection for one block and restores it afterwards.
 */
package cz.bellara.jay

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import cz.bellara.jay.alert.AlertConfirmFragment
import cz.bellara.jay.alert.AlertDetailActivity
import cz.bellara.jay.alert.AlertEntity
import cz.bellara.jay.alert.AlertEntitySource
import cz.bellara.jay.alert.AlertEntityType
import cz.bellara.jay.alert.AlertInfoFragment
import cz.bellara.jay.alert.AlertListActivity
import cz.bellara.jay.alert.AlertMapFragment
import cz.bellara.jay.alert.AlertService
import cz.bellara.jay.property.PropertyService
import cz.bellara.jay.utils.ApplicationInfo
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.KoinContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID

class AlertDetailTest : JayTestBase() {

    /**
     * Resolved from the current Koin context on first access rather than when the test class is
     * constructed; the other two services follow the same pattern.
     */
    private val alerts by lazy { KoinContext.current().get(AlertService::class.java) }
    private val props by lazy { KoinContext.current().get(PropertyService::class.java) }
    private val appInfo by lazy { KoinContext.current().get(ApplicationInfo::class.java) }

    @Before
    fun grant() {
        // Runs before each test; with CALL_PHONE granted, the answer fallbacks start ACTION_CALL,
        // and one test later denies it to reach the ACTION_DIAL branch.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Always stores an SMS ALARM whose created and start times are now; the saved entity comes
     * back only through the callback, so the id stays 0 if that callback is never called.
     */
    private fun store(eventId: Long?, title: String, info: String = "", gps: AlertService.Gps? = null): Long {
        var id = 0L
        alerts.createOrUpdateAlert(eventId, AlertEntitySource.SMS, AlertEntityType.ALARM, title, info = info,
            createdAt = Date(), startedAt = Date(), gps = gps) { id = it.id }
        return id
    }

    /**
     * A fresh query on each call, so it reflects writes the activity made after the alert was
     * stored; the !! fails the test if the record was deleted.
     */
    private fun stored(id: Long) = Realm.getDefaultInstance().where(AlertEntity::class.java).equalTo("id", id).findFirst()!!

    /**
     * setup() takes the activity through create, start and resume; the wait for the toolbar to
     * show the stored whatHappened ensures the detail has bound the entity before any test
     * asserts.
     */
    private fun open(id: Long): AlertDetailActivity =
        Robolectric.buildActivity(AlertDetailActivity::class.java, AlertDetailActivity.createIntent(app, id))
            .setup().get().also { a -> idleUntil { title(a) == stored(id).whatHappened } }

    /**
     * A null toolbar title reads as an empty string, so the comparison in open simply keeps
     * waiting instead of throwing.
     */
    private fun title(a: AlertDetailActivity) = a.findViewById<Toolbar>(R.id.detail_toolbar).title?.toString() ?: ""

    /**
     * The pager's pages are children of the content fragment, not of the activity's own manager;
     * single() throws if none or more than one fragment of type F is attached.
     */
    private inline fun <reified F : Fragment> page(a: AlertDetailActivity): F =
        a.supportFragmentManager.findFragmentById(R.id.content_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<F>().single()

    private fun click(a: AlertDetailActivity, id: Int) = a.findViewById<View>(id).performClick()

    /**
     * Walks the hierarchy depth first in child order, so buttons, being TextViews, contribute
     * their labels too, while views of other kinds contribute nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** A fresh device key registered at the server with [code]; also downloads its configuration. */
    private fun registerAs(code: String): String {
        // A random key per call makes every registration new to the server, so earlier tests'
        // registrations cannot satisfy this one.
        appInfo.deviceId = "test-" + UUID.randomUUID()
        props.processConfigCommand("REG", code)
        // Registration and the configuration download finish asynchronously, so the key is
        // returned only once the configuration is present.
        idleUntil { props.isApplicationConfigured() }
        return appInfo.deviceId!!
    }

    /**
     * Runs [block] while the system's side of Activity.navigateUpTo (which Robolectric leaves to an inert proxy)
     * records the intents it is asked to return to.
     */
    private fun upIntents(block: () -> Unit): List<Intent> {
        val got = ArrayList<Intent>()
        // INTERFACE_SINGLETON is static, hence the null receiver; the holder caches the controller
        // through which activities talk to the system.
        val holder = Class.forName("android.app.ActivityClient").getDeclaredField("INTERFACE_SINGLETON")
            .also { it.isAccessible = true }.get(null)
        val known = holder.javaClass.getDeclaredField("mKnownInstance").also { it.isAccessible = true }
        // The controller currently installed is kept both for forwarding every other call and for
        // restoring it afterwards.
        val system = holder.javaClass.superclass.getMethod("get").invoke(holder)
        val type = Class.forName("android.app.IActivityClientController")
        // Only navigateUpTo is captured, and its second argument is recorded as the target intent;
        // the call then yields add's true. Other methods go to the real controller, with null
        // args, which no-argument methods pass, replaced by an empty array.
        known.set(holder, Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            if (m.name == "navigateUpTo") got.add(args[1] as Intent) else m.invoke(system, *(args ?: emptyArray()))
        })
        // Restoring in finally keeps later code on the real controller even when the block throws.
        try { block() } finally { known.set(holder, system) }
        return got
    }

    /**
     * False when no toast has been shown, because the latest text is then null.
     */
    private fun toastIs(text: String) = ShadowToast.getTextOfLatestToast() == text

    @Test
    fun detailShowsAlertAndReturnsToList() {
        // Without an event id there is nothing to fetch, so the screen shows only what was stored.
        val a = open(store(null, "Požár lesa", info = "Les u obce"))
        assertEquals("Požár lesa", title(a))
        val info = page<AlertInfoFragment>(a).view!!
        assertEquals("Les u obce", info.findViewById<TextView>(R.id.plain_text).text.toString())
        // No HTML info was stored, so the WebView stays hidden and the plain text carries the
        // info.
        assertEquals(View.GONE, info.findViewById<View>(R.id.html_text).visibility)
        // The countdown is taken as the first child of frame_layout.
        val countdown = a.findViewById<ViewGroup>(R.id.frame_layout).getChildAt(0) as TextView
        idleUntil { countdown.visibility == View.VISIBLE }
        // The alert started moments ago, so the elapsed minutes must read 00; the text itself is
        // passed as the failure message.
        assertTrue(countdown.text.toString(), countdown.text.matches(Regex("Od vyhlášení poplachu: 00:\\d\\d")))

        // Both the toolbar's home item and the back key are pressed inside one block, so each must
        // navigate up.
        val up = upIntents {
            shadowOf(a).clickMenuItem(android.R.id.home)
            a.onBackPressed()
        }
        // Two recorded intents, one from each press, and both target the list activity.
        assertEquals(List(2) { AlertListActivity::class.java.name }, up.map { it.component!!.className })
    }

    @Test
    fun loadedDetailIsRefreshedFromServerAndOnSwipe() {
        // Event 1003 is known to the server, so opening the detail replaces the SMS title and info
        // with the server's.
        val id = store(1003, "SMS: únik látky", info = "text z SMS")
        val a = open(id)
        // open returns as soon as the stored SMS title shows; this second wait covers the later
        // update from the server.
        idleUntil { title(a) == "Únik nebezpečné látky" }
        assertTrue(stored(id).htmlInfo.startsWith("<h3>Únik nebezpečné látky</h3>"))
        // The refresh also stores the server's position, compared here as a list of latitude and
        // longitude.
        assertEquals(listOf(50.088, 14.428), listOf(stored(id).gps!!.lat, stored(id).gps!!.lon))
        val info = page<AlertInfoFragment>(a).view as SwipeRefreshLayout
        val html = info.findViewById<WebView>(R.id.html_text)
        assertEquals(View.VISIBLE, html.visibility)
        assertTrue(shadowOf(html).lastLoadDataWithBaseURL.data.contains("zápach čpavku"))

        // Clearing htmlInfo in a transaction checks that the page follows changes to the record
        // and hides the WebView.
        Realm.getDefaultInstance().executeTransaction { stored(id).htmlInfo = "" }
        idleUntil { html.visibility == View.GONE }
        info.pull()
        // Waits both for the server's HTML to be stored again and for the spinner to stop, so the
        // swipe completed its refresh.
        idleUntil { stored(id).htmlInfo.isNotEmpty() && !info.isRefreshing }
        assertEquals(View.VISIBLE, html.visibility)
    }

    @Test
    fun infoSwipeStopsSpinnerWhenRefreshFailsOrHasNoEventId() {
        // 9999 is an event the server does not know, and null means there is nothing to ask for;
        // in both cases the spinner must still stop.
        for (eventId in listOf(9999L, null)) {
            val info = page<AlertInfoFragment>(open(store(eventId, "Neznámá"))).view as SwipeRefreshLayout
            info.pull()
            idleUntil { !info.isRefreshing }
        }
    }

    @Test
    fun answerYesIsConfirmedAtServerAndStored() {
        // Registration is needed so the answer carries a known device key, which the test then
        // expects in the request.
        val device = registerAs("XYZ789")
        val id = store(1002, "Nehoda")
        val a = open(id)
        // Taking the count first lets the test isolate the one answer this click sends.
        val before = server.answers().size
        click(a, R.id.fab_yes_o)
        idleUntil { toastIs("Účast byla potvrzena") }
        val answer = server.answers().drop(before).single()
        // Each field is read as a string, so the confirmation flag is compared as "true".
        assertEquals(listOf("1002", device, "true"),
            listOf("EventId", "DeviceKey", "ConfirmAlarm").map { answer.get(it).asString })
        assertEquals(AlertEntity.STATE_ACCEPTED, stored(id).state)
        val state = page<AlertInfoFragment>(a).view!!.findViewById<TextView>(R.id.state_info)
        idleUntil { state.text.toString() == "Zúčastním se" }
        // Once answered, the yes button is hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.fab_yes_o).visibility)
    }

    @Test
    fun answerErrorsShowMessageOrFallBackToPhone() {
        registerAs("ABC123") // configures +420800100210 to accept, +420800100211 to decline
        val id = store(9999, "Neznámá událost")
        val a = open(id)
        // Business error: the server does not know the event.
        click(a, R.id.fab_yes_o)
        // The server's error message is shown as a toast; the state stays open and no call is
        // started.
        idleUntil { toastIs("Událost nebyla nalezena.") }
        assertEquals(AlertEntity.STATE_OPEN, stored(id).state)
        assertNull(shadowOf(a).nextStartedActivity)

        // Any other failure (here HTTP 401 for an unregistered device) calls the configured number.
        appInfo.deviceId = "unregistered-" + UUID.randomUUID()
        click(a, R.id.fab_no_o)
        var call: Intent? = null
        // The lambda assigns the started activity outside it; the loop ends once any activity has
        // been started.
        idleUntil { call = shadowOf(a).nextStartedActivity; call != null }
        assertEquals(Intent.ACTION_CALL, call!!.action)
        assertEquals(Uri.parse("tel:+420800100211"), call!!.data)
        // The decline is stored locally even though sending it failed.
        assertEquals(AlertEntity.STATE_DECLINED, stored(id).state)
        // An alert without an event id (from SMS) cannot be sent at all: a yes calls the accept number.
        val smsId = store(null, "SMS poplach")
        val sms = open(smsId)
        // No request is possible without an event id, so the call intent exists right after the
        // click, with no waiting.
        click(sms, R.id.fab_yes_o)
        assertEquals(Uri.parse("tel:+420800100210"), shadowOf(sms).nextStartedActivity.data)
        assertEquals(AlertEntity.STATE_ACCEPTED, stored(smsId).state)
        // Without CALL_PHONE the dialer opens with the number instead.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE)
        // fab_no_c is the other decline button.
        click(sms, R.id.fab_no_c)
        val dial = shadowOf(sms).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_DIAL, Uri.parse("tel:+420800100211")), listOf(dial.action, dial.data))

        // Without a configured number the user is told so.
        props.clear()
        click(a, R.id.fab_yes_c)
        // The message is looked for among all texts in the activity's window, so it counts only if
        // it appears in that view hierarchy, not as a toast.
        idleUntil { "Aplikace nebyla nastavena. Kontaktujte svého velitele." in a.window.decorView.texts() }
    }

    private fun members(a: AlertDetailActivity): List<String> {
        val list = page<AlertConfirmFragment>(a).view!!.findViewById<ListView>(R.id.confirmation_list)
        // Rows are built through the adapter rather than read from visible children, so every
        // member counts; the first two texts joined with "/" give for example "A/B" from "A" and
        // "B".
        return (0 until list.adapter.count).map { list.adapter.getView(it, null, list).texts().take(2).joinToString("/") }
    }

    @Test
    fun confirmationsTabListsAnswersAndReloadsOnSwipe() {
        // Event 1001 has answers on the server, which the confirmations tab loads as soon as it
        // opens.
        val a = open(store(1001, "Požár"))
        // The tab loads the answers as it opens, without a swipe.
        idleUntil { members(a).isNotEmpty() }
        assertTrue(members(a).toString(), members(a).containsAll(listOf("Petra Svobodová/Strojník", "Karel Procházka/Hasič")))

        // The decline registers the new device's member, which the following swipe must bring into
        // the list.
        registerAs("KLM456")
        val before = server.answers().size
        click(a, R.id.fab_no_o)
        idleUntil { server.answers().size > before }
        val swipe = page<AlertConfirmFragment>(a).view as SwipeRefreshLayout
        // The tab does not update by itself after the answer, so the reload has to come from the
        // swipe.
        swipe.pull()
        idleUntil { "Tomáš Dvořák/Hasič" in members(a) && !swipe.isRefreshing }
    }

    @Test
    fun confirmationsWithoutEventIdSayWhyOnSwipe() {
        val a = open(store(null, "SMS poplach"))
        // Opening the screen loads the tab silently; the missing event id is reported only on an
        // explicit swipe.
        assertNull("the first load stays silent", ShadowToast.getTextOfLatestToast())
        val swipe = page<AlertConfirmFragment>(a).view as SwipeRefreshLayout
        swipe.pull()
        // Checked without waiting, so the toast and the stopped spinner follow directly from the
        // swipe.
        assertTrue(toastIs("Událost neobsahuje identifikaci události."))
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun mapShowsAlarmPositionSwitchesStoredLayerAndNavigates() {
        val a = open(store(null, "Požár", gps = AlertService.Gps(50.1, 14.2)))
        // Item 2 is the map page; the map fragment is looked up only after the pager moves to it.
        a.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        idleUntil { true }
        val mapView = page<AlertMapFragment>(a).view!!.findViewById<MapView>(R.id.map_view)
        var map: GoogleMap? = null
        // The callback has run by the next line, otherwise map!! would fail.
        mapView.getMapAsync { map = it }
        // The alarm position is expected on the last marker added.
        assertEquals(LatLng(50.1, 14.2), map!!.markers.last().position)

        assertTrue(mapView.text.startsWith("Mapa: hybrid"))
        // Each click toggles between hybrid and normal and stores the choice in the properties, so
        // it is checked both on the view and in storage.
        click(a, R.id.change_map_layer)
        idleUntil { mapView.text.startsWith("Mapa: normal") }
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, props.getMapLayerIdentification())
        click(a, R.id.change_map_layer)
        idleUntil { mapView.text.startsWith("Mapa: hybrid") }
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, props.getMapLayerIdentification())

        click(a, R.id.open_navigation)
        val nav = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, nav.action)
        // The position is written with six decimals and the comma is URL-encoded in the geo query.
        assertEquals("geo:0,0?q=50.100000%2C14.200000", nav.dataString)
        // With activity checking on, starting an intent that nothing resolves fails, which the
        // screen reports as a toast.
        shadowOf(app).checkActivities(true) // no app handles geo: now
        click(a, R.id.open_navigation)
        assertTrue(toastIs("Navigace nebyla nalezena"))
    }
}
