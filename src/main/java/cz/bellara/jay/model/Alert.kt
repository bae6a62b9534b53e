/*
 * Holds one alert: its texts, its timing, where it came from and an optional GPS location. The
 * only fields that can change after creation are viewedAt and gps.
 */
package cz.bellara.jay.model

import cz.bellara.jay.alert.AlertEntitySource
import cz.bellara.jay.alert.AlertEntityType
import org.joda.time.DateTime
import java.util.Date

data class Alert(
        val id: Long,
        val eventId: Long?,
        val whatHappened: String,
        val preview: String,
        val info: String,
        val htmlInfo: String,
        val createdAt: Date,
        val startedAt: Date,
        val state: Int,
        val source: AlertEntitySource,
        val type: AlertEntityType,
        var viewedAt: Date?,
        var gps: Gps?
) {
    /**
     * Computed anew on each read as ten minutes after startedAt, so a start at 12:00 gives 12:10.
     */
    val timeToShowTimer: DateTime
        get() = DateTime(startedAt).plusMinutes(10)

    /**
     * Maps each state to an Int id; the state field stores that plain Int.
     */
    enum class State(val id: Int) {
        STATE_OPEN(0),
        STATE_ACCEPTED(1),
        STATE_DECLINED(2)
    }
}
