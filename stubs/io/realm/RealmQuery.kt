// Stand-in for Realm (its native library and bytecode transformer cannot run here): queries filter the store's
// objects, reading properties by field name through reflection.
package io.realm

import android.os.Handler
import android.os.Looper

class RealmQuery<E : RealmObject> internal constructor(private val realm: Realm, private val clazz: Class<E>) {
    private val filters = ArrayList<(E) -> Boolean>()
    private var sortField: String? = null
    private var sortOrder = Sort.ASCENDING

    private fun filter(fieldName: String, test: (Any?) -> Boolean) = apply {
        Models.field(clazz, fieldName)
        filters += { test(Models.get(it, fieldName)) }
    }

    fun equalTo(fieldName: String, value: String?) = filter(fieldName) { it == value }
    fun equalTo(fieldName: String, value: Long?) = filter(fieldName) { Models.same(it, value) }
    fun notEqualTo(fieldName: String, value: String?) = filter(fieldName) { it != value }
    fun isNotNull(fieldName: String) = filter(fieldName) { it != null }

    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING) = apply {
        Models.field(clazz, fieldName)
        sortField = fieldName
        this.sortOrder = sortOrder
    }

    private fun copy() = RealmQuery(realm, clazz).also {
        it.filters += filters
        it.sortField = sortField
        it.sortOrder = sortOrder
    }

    internal fun sorted(fieldName: String, sortOrder: Sort) = copy().sort(fieldName, sortOrder)

    internal fun run(): List<E> {
        val rows = realm.store.all(clazz).filter { row -> filters.all { it(row) } }
        val field = sortField ?: return rows
        val sign = if (sortOrder == Sort.ASCENDING) 1 else -1
        return rows.sortedWith { a, b -> sign * Models.compare(Models.get(a, field), Models.get(b, field)) }
    }

    /** Live results: the query (as it is now) runs again after every change to the store. */
    fun findAll(): RealmResults<E> = RealmResults(realm, copy())

    fun findFirst(): E? = run().firstOrNull()?.also { it.proxyState?.realm = realm }

    /**
     * Returns the first match at once (or, if none, an invalid object: isValid false) and posts to this thread's
     * looper a load delivery to the listeners registered on that object from this thread by then.
     */
    fun findFirstAsync(): E {
        val looper = Looper.myLooper() ?: error("Async queries need a thread with a Looper.")
        val obj = findFirst() ?: clazz.getDeclaredConstructor().also { it.isAccessible = true }.newInstance()
            .also { it.proxyState = ProxyState(realm.store, realm, removed = true) }
        Handler(looper).post {
            realm.store.regs.filter { it.target === obj && it.looper === looper }.forEach { it.run(true) }
        }
        return obj
    }
}

enum class Sort { ASCENDING, DESCENDING }
