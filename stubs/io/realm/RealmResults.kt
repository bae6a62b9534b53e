// Stand-in for Realm (its native library and bytecode transformer cannot run here): live results, a read-only
// List whose query runs again whenever the store has changed.
package io.realm

interface OrderedRealmCollection<E : RealmObject> : List<E>

class RealmResults<E : RealmObject> internal constructor(private val realm: Realm, private val query: RealmQuery<E>) :
    AbstractList<E>(), OrderedRealmCollection<E> {
    @Volatile private var rows: List<E> = emptyList()
    @Volatile private var seenVersion = -1L

    private fun current(): List<E> {
        val version = realm.store.version
        if (version != seenVersion) {
            rows = query.run()
            seenVersion = version
        }
        return rows
    }

    override val size: Int get() = current().size

    override fun get(index: Int): E = current()[index]

    /** New live results over the same query, sorted by [fieldName]. */
    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING): RealmResults<E> =
        RealmResults(realm, query.sorted(fieldName, sortOrder))

    /** Called on this thread's looper after a commit that changed the results (membership, order or values). */
    fun addChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        var last = snapshot()
        realm.store.regs += Reg(this, listener, realm, onCommit = {
            val now = snapshot()
            if (now != last) {
                last = now
                listener.onChange(this)
            }
        })
    }

    fun removeChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        realm.store.unregister { it.target === this && it.listener === listener }
    }

    fun removeAllChangeListeners() {
        realm.store.unregister { it.target === this }
    }

    private fun snapshot() = current().map { listOf(it, Models.values(it)) }
}
