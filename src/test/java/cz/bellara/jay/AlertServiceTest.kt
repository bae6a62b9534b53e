/*
 * Checks AlertService's create-or-update rules and its list, status and delete calls directly
 * against storage, with no screen involved. save passes every field, deriving the preview and info
 * from the title with a prefix, takes times as milliseconds and returns the Alert handed to the
 * callback. The first test replays one event id from different sources and traces which fields
 * each source may change; the second creates ten alerts in shuffled order and checks ids, sorting,
 * status change and deletion.
 */
package cz.bellara.jay

import cz.bellara.jay.alert.AlertEntity
import cz.bellara.jay.alert.AlertEntitySource
import cz.bellara.jay.alert.AlertEntitySource.*
import cz.bellara.jay.alert.AlertEntityType
import cz.bellara.jay.alert.AlertService
import cz.bellara.jay.model.Alert
import cz.bellara.jay.model.Gps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.core.KoinContext
import java.util.Date

class AlertServiceTest : JayTestBase() {

    private val alerts by lazy { KoinContext.current().get<AlertService>() }

    /**
     * Fails with a NullPointerException if the service never calls back.
     */
    private fun save(eventId: Long?, source: AlertEntitySource, title: String, started: Long,
                     created: Long = started, viewed: Long? = null, gps: AlertService.Gps? = null): Alert {
        var stored: Alert? = null
        alerts.createOrUpdateAlert(eventId, source, AlertEntityType.ALARM, title, "p$title", "i$title", "",
            Date(created), Date(started), viewed?.let { Date(it) }, gps) { stored = it }
        return stored!!
    }

    @Test
    fun sameEventIdUpdatesFromDataAndPushButNotFromSms() {
        // The first PUSH for event 7 creates the record with a position.
        val first = save(7, PUSH, "A", started = 1000, gps = AlertService.Gps(50.0, 14.0))

        // DATA update: content replaced, createdAt kept, viewedAt filled, GPS cleared
        val data = save(7, DATA, "B", started = 2000, created = 9000, viewed = 5000)
        // Same record id and new content, but createdAt stays 1000 from the first save although
        // 9000 was passed, viewedAt becomes 5000, and the position is null because none was given.
        assertEquals(listOf(first.id, "B", "pB", "iB", 2000L, 1000L, 5000L, null),
            with(data) { listOf(id, whatHappened, preview, info, startedAt.time, createdAt.time, viewedAt?.time, gps) })
        assertEquals(1, alerts.findAll().size)

        // PUSH update: viewedAt once set is kept, GPS stored again
        val push = save(7, PUSH, "C", started = 3000, viewed = 6000, gps = AlertService.Gps(49.0, 16.0))
        // viewedAt stays 5000 although 6000 was passed.
        assertEquals(listOf("C", 5000L, Gps(49.0, 16.0)), listOf(push.whatHappened, push.viewedAt?.time, push.gps))

        // SMS does not overwrite; the callback gets the record as stored
        val sms = save(7, SMS, "D", started = 4000)
        // The SMS save changes nothing: the callback still returns title C, source PUSH and start
        // 3000.
        assertEquals(listOf("C", PUSH, 3000L), listOf(sms.whatHappened, sms.source, sms.startedAt.time))
        assertEquals("C", alerts.find(first.id)!!.whatHappened)
    }

    @Test
    fun quickCreatesGetDistinctIdsAndListStatusDeleteWork() {
        // The start times are the digits 0 to 9 in mixed order, so the list's order can only come
        // from sorting.
        val starts = listOf(3L, 9L, 1L, 7L, 5L, 8L, 2L, 6L, 4L, 0L)
        val created = starts.map { save(100 + it, DATA, "E$it", started = it * 1000) }
        // Ten saves in quick succession still yield ten different record ids.
        assertEquals(10, created.map { it.id }.toSet().size)
        // findAll returns alerts sorted by start time, newest first; dividing by 1000 turns the
        // times back into the digits.
        assertEquals(starts.sortedDescending(), alerts.findAll().map { it.startedAt.time / 1000 })

        val target = created[0]
        alerts.changeAlertStatus(target.id, AlertEntity.STATE_DECLINED)
        assertEquals(AlertEntity.STATE_DECLINED, alerts.find(target.id)!!.state)

        // deleteAlert takes the event id, not the record id.
        alerts.deleteAlert(target.eventId!!)
        assertNull(alerts.find(target.id))
        assertEquals(9, alerts.findAll().size)
    }
}
