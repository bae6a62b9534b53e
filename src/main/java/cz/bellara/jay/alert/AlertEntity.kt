/*
 * Realm-persisted alert record. Source and type are stored as their enum names in strings. Typed
 * properties convert them and fall back to OTHER and ALARM for unknown names. State is a plain int
 * taken from the companion constants.
 */
package cz.bellara.jay.alert

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import java.util.Date

open class AlertEntity : RealmObject() {

    @PrimaryKey
    @Required
    var id: Long? = null
    var eventId: Long? = null
    var whatHappened: String = ""
    var preview: String = ""
    var info: String = ""
    var htmlInfo: String = ""
    var createdAt: Date = Date()
    var startedAt: Date = Date()
    var viewedAt: Date? = null
    var gps: GpsEntity? = null
    var sourceName: String = AlertEntitySource.OTHER.name
    var typeName: String = AlertEntityType.ALARM.name
    var state: Int = STATE_OPEN

    /**
     * Has no backing field; the value lives only in sourceName.
     */
    var source: AlertEntitySource
        get() {
            return try { AlertEntitySource.valueOf(sourceName) }
            catch (_:Exception) { AlertEntitySource.OTHER }
        }
        set(value) { sourceName = value.name }

    var type: AlertEntityType
        get() {
            return try { AlertEntityType.valueOf(typeName) }
            catch (_:Exception) { AlertEntityType.ALARM }
        }
        set(value) { typeName = value.name }

    companion object {
        @Ignore val STATE_OPEN : Int = 0
        @Ignore var STATE_ACCEPTED : Int = 1
        @Ignore var STATE_DECLINED : Int = 2
    }
}
