// Stand-in for Realm (its native library and bytecode transformer cannot run here): the Kotlin extensions.
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmObjectChangeListener
import io.realm.RealmQuery

inline fun <reified T : RealmObject> Realm.where(): RealmQuery<T> = this.where(T::class.java)

inline fun <reified T : RealmObject> Realm.createObject(): T = this.createObject(T::class.java)

inline fun <reified T : RealmObject> Realm.createObject(primaryKeyValue: Any?): T =
    this.createObject(T::class.java, primaryKeyValue)

/** Listener gets the object and an [io.realm.ObjectChangeSet] (null on the first, async-load delivery). */
fun <E : RealmObject> E.addChangeListener(listener: RealmObjectChangeListener<E>) = RealmObject.observe(this, listener)
