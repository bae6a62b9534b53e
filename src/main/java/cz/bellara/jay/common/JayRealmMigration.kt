/*
 * Upgrades the Realm schema one step at a time, starting from the stored version. Each if block
 * handles one version and then raises the local counter, so the blocks fall through. For example,
 * a database at version 3 runs steps 3 to 11 in order. Most steps change AlertEntity, step 10 adds
 * GpsEntity, and step 11 removes PropertyEntity.
 */
package cz.bellara.jay.common

import io.realm.DynamicRealm
import io.realm.RealmMigration

import java.util.Date

class JayRealmMigration: RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema
        var version = oldVersion
        if (version  == 0L) {
            schema.get("AlertEntity")!!
                .addField("state", Int::class.java)

            version++
        }

        if (version == 1L) {
            schema.get("AlertEntity")!!
                .addField("sourceName", String::class.java)
                .setRequired("sourceName", true)
                .addField("typeName", String::class.java)
                .setRequired("typeName", true)

            version++
        }

        if (version == 2L) {
            schema.get("AlertEntity")!!
                .addField("htmlInfo", String::class.java)
                .setRequired("htmlInfo", true)
                .setRequired("info", true)

            version++
        }

        if (version == 3L) {
            schema.get("AlertEntity")!!
                .addField("preview", String::class.java)
                .setRequired("preview", true)

            version++
        }

        if (version == 4L) {
            schema.get("AlertEntity")!!
                .addField("eventId", Int::class.javaObjectType)
                .setRequired("eventId", true)

            version++
        }

        // Existing rows get startedAt copied from createdAt, so no old alert is left without a
        // start time. Step 7 later relies on this when it makes the field required.
        if (version == 5L) {
            schema.get("AlertEntity")!!
                .addField("startedAt", Date::class.java)
                .transform {
                    it.setDate("startedAt", it.getDate("createdAt"))
                }

            version++
        }

        // Widens eventId from Int to Long in four steps: rename the old column, add a new one,
        // copy each value, then drop the old column.
        if (version == 6L) {
            schema.get("AlertEntity")!!
                .renameField("eventId", "eventIdOld")
                .addField("eventId", Long::class.java)
                .transform {
                    it.setLong("eventId", it.getInt("eventIdOld").toLong())
                }
                .removeField("eventIdOld")

            version++
        }

        if(version == 7L) {
            schema.get("AlertEntity")!!
                .setRequired("whatHappened", true)
                .setRequired("createdAt", true)
                .setRequired("startedAt", true)

            version++
        }

        // eventId becomes nullable; the sync service skips null ids with isNotNull.
        if(version == 8L) {
            schema.get("AlertEntity")!!
                .setRequired("eventId", false)

            version++
        }

        if(version == 9L) {
            schema.get("AlertEntity")!!
                .addField("viewedAt", Date::class.java)

            version++
        }

        if(version == 10L) {
            // GpsEntity is created before AlertEntity links to it, because addRealmObjectField
            // takes the target schema.
            schema.create("GpsEntity")
                .addField("lat", Double::class.java)
                .addField("lon", Double::class.java)

            schema.get("AlertEntity")!!
                .addRealmObjectField("gps", schema.get("GpsEntity")!!)

            version++
        }

        // This last step does not raise the counter, because version is not read afterwards.
        if(version == 11L) {
            schema.remove("PropertyEntity")
        }
    }

    companion object {
        /**
         * Latest schema version named by this migration.
         */
        const val ACTUAL_VERSION: Long = 11L
    }
}
