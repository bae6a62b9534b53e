/*
 * Converts a stored AlertEntity into the Alert model, throwing if id, or a present gps's
 * coordinates, are null.
 */
package cz.bellara.jay.alert

import cz.bellara.jay.model.Alert
import cz.bellara.jay.model.Gps

fun AlertEntity.toAlert() = Alert(
    id!!,
    eventId,
    whatHappened,
    preview,
    info,
    htmlInfo,
    createdAt,
    startedAt,
    state,
    source,
    type,
    viewedAt,
    gps?.let { Gps(it.lat!!, it.lon!!) }
)
