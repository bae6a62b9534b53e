/*
 * Stores alerts in the default Realm database. Each write opens its own instance with `use`, which
 * closes it afterwards, and makes its change inside a transaction. `createOrUpdateAlert` looks a
 * record up by `eventId`. It creates the record, replaces its fields, or leaves an existing record
 * alone when the source is SMS. After the commit, the callback receives the stored record
 * converted with `toAlert`. Reads need no transaction; `findAll` lists the newest `startedAt`
 * first.
 */
package cz.bellara.jay.alert

import cz.bellara.jay.model.Alert
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import io.realm.kotlin.createObject
import io.realm.kotlin.where
import java.util.Calendar
import java.util.Date
import kotlin.io.use
import timber.log.Timber

class AlertServiceImpl : AlertService {

    /**
     * Removes only the first record with this `eventId`. If no record matches, the transaction
     * commits without any change.
     */
    override fun deleteAlert(eventId: Long) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.where<AlertEntity>().equalTo("eventId", eventId)
                    .findFirst()?.deleteFromRealm()
            }
        }
    }

    /**
     * There are three cases. With no match, a new record is created. With a match and a non-SMS
     * source, every field except `createdAt` is replaced, including `gps`, which becomes null when
     * none is passed. With a match and an SMS source, nothing changes, but the callback still
     * receives the existing record.
     */
    override fun createOrUpdateAlert(
        eventId: Long?,
        source: AlertEntitySource,
        type: AlertEntityType,
        whatHappened: String,
        preview: String,
        info: String,
        htmlInfo: String,
        createdAt: Date,
        startedAt: Date,
        viewedAt: Date?,
        gps: AlertService.Gps?,
        callback: ((Alert) -> Unit)?
    ) {
        Timber.d("Žádost o uložení dat. GPS je ${gps?.latitude}:${gps?.longitude}")

        Realm.getDefaultInstance().use { realm ->
            realm.beginTransaction()

            // `isNotNull` together with `equalTo(null)` matches nothing, so a null `eventId`
            // always leads to a new record.
            var record = realm.where<AlertEntity>()
                .isNotNull("eventId")
                .equalTo("eventId",eventId)
                .findFirst()

            Timber.d("Ukládám data. GPS je ${gps?.latitude}:${gps?.longitude}")

            // Created inside the open transaction, because Realm objects can only be created
            // during a write; not for an SMS about a stored alert, which leaves the record as it is.
            val realmGps = if (gps!=null && (record == null || source != AlertEntitySource.SMS)) {
                realm.createObject<GpsEntity>().apply {
                    lat = gps.latitude
                    lon = gps.longitude
                }
            } else null

            if (record == null) {
                // The new record's primary key is the current time in milliseconds, moved on by one
                // while a record created in the same millisecond holds it.
                var id = Calendar.getInstance().timeInMillis
                // Example: at time 1000, with ids 1000 and 1001 already taken, the new id becomes
                // 1002.
                while (realm.where<AlertEntity>().equalTo("id", id).findFirst() != null) id++
                record = realm.createObject<AlertEntity>(id).apply {
                    this.eventId = eventId
                    this.type = type
                    this.source = source
                    this.createdAt = createdAt
                    this.startedAt = startedAt
                    this.whatHappened = whatHappened
                    this.preview = preview
                    this.info = info
                    this.htmlInfo = htmlInfo
                    this.gps = realmGps ?: this.gps

                    if (this.viewedAt==null) {
                        this.viewedAt = viewedAt
                    }
                }
            }
            else if (source != AlertEntitySource.SMS) {
                record.apply {
                    this.eventId = eventId
                    this.type = type
                    this.source = source
                    this.startedAt = startedAt
                    this.whatHappened = whatHappened
                    this.preview = preview
                    this.info = info
                    this.htmlInfo = htmlInfo
                    this.gps = realmGps

                    // Only a missing view time is filled in, so a later call never overwrites the
                    // first recorded view.
                    if (this.viewedAt==null) {
                        this.viewedAt = viewedAt
                    }
                }
            }

            realm.commitTransaction()

            // `record` is never null here, because it was either found or just created. This runs
            // before `use` closes the instance.
            callback?.invoke(record!!.toAlert())
        }
    }

    /**
     * Returns null when no record has this primary `id`.
     */
    override fun find(alertId: Long): AlertEntity? {
        return Realm.getDefaultInstance().where(AlertEntity::class.java).equalTo("id",alertId).findFirst()
    }

    override fun findAll(): RealmResults<AlertEntity> {
        return Realm.getDefaultInstance()
            .where(AlertEntity::class.java)
            .findAll()
            .sort("startedAt", Sort.DESCENDING)
    }

    override fun changeAlertStatus(alertId: Long, state: Int) {
        Timber.d("Changing alert $alertId status to $state")


        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                // The record must exist. Otherwise `!!` throws inside `executeTransaction`, which
                // cancels the transaction and passes the exception on to the caller.
                val alert=it.where<AlertEntity>().equalTo("id", alertId).findFirst()!!

                alert.apply {
                    this.state = state
                }

                Timber.d("Status change finished")
            }
        }
    }
}
