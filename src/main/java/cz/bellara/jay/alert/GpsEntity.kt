/*
 * Realm object holding one latitude and longitude pair; @Required forbids storing null for either
 * value.
 */
package cz.bellara.jay.alert

import io.realm.RealmObject
import io.realm.annotations.Required

open class GpsEntity: RealmObject() {

    @Required
    internal var lat: Double? = null
    @Required
    internal var lon: Double? = null

}
