package cz.bellara.jay.alert

import cz.bellara.jay.model.Alert
import io.realm.RealmResults
import java.util.Date

interface AlertService {
    /**
     * Struktura GPS pozice
     */
    data class Gps(val latitude: Double, val longitude: Double)

    /**
     * Vytvoří nebo aktualizuje záznam události. Událost je hledána podle eventId,
     * pokud je event déřív naleznen, bude aktualizován (jen pokud zdroj není SMS), v opačném případě bude vytvořen nový.
     */
    fun createOrUpdateAlert(
        eventId: Long?,
        source: AlertEntitySource,
        type: AlertEntityType,
        whatHappened: String,
        preview: String = "",
        info: String = "",
        htmlInfo: String = "",
        createdAt: Date,
        startedAt: Date,
        viewedAt: Date? = null,
        gps: Gps? = null,
        callback: ((alert: Alert) -> Unit)? = null
    )

    /**
     * Deletes by eventId, while find and changeAlertStatus look up by the record id. These are
     * different fields.
     */
    fun deleteAlert(eventId: Long)
    /**
     * Returns null when no alert has this id.
     */
    fun find(alertId: Long) : AlertEntity?
    fun findAll(): RealmResults<AlertEntity>

    /**
     * Mění stav dané události alert na zadaný. Stav je celočíselná třída z AlertEntity.state.
     */
    fun changeAlertStatus(alertId: Long, state: Int)
}
