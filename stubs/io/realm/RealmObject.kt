// Stand-in for Realm (its native library and bytecode transformer cannot run here): base class of the app's
// models; the store holds the model instances themselves.
package io.realm

abstract class RealmObject {
    internal var proxyState: ProxyState? = null

    /** False once deleted (or for a findFirstAsync result that found nothing). */
    val isValid: Boolean get() = proxyState?.removed != true

    fun deleteFromRealm() {
        val state = proxyState ?: error("Only objects managed by Realm can be deleted.")
        check(!state.removed) { "Object is no longer valid to operate on." }
        state.store.writerHere().delete(this)
    }

    fun removeAllChangeListeners() {
        proxyState?.store?.unregister { it.target === this }
    }

    companion object {
        /** Registers through the instance the object came from if it is open on this thread, else another one here. */
        internal fun <E : RealmObject> observe(obj: E, listener: RealmObjectChangeListener<E>) {
            val state = obj.proxyState ?: throw IllegalArgumentException("Only objects managed by Realm can be observed.")
            val owner = state.realm?.takeIf { it.isOpenHere() } ?: state.store.instances.firstOrNull { it.isOpenHere() }
            fun snapshot() = if (state.removed) null else Models.values(obj) // null: deleted (and reported)
            var last = snapshot()
            state.store.regs += Reg(obj, listener, owner, onCommit = {
                val now = snapshot()
                if (now != last) {
                    last = now
                    listener.onChange(obj, ObjectChangeSet(now == null))
                }
            }, onLoad = {
                last = snapshot()
                listener.onChange(obj, null)
            })
        }
    }
}

internal class ProxyState(val store: Store, @Volatile var realm: Realm?, @Volatile var removed: Boolean = false)

fun interface RealmObjectChangeListener<T : RealmObject> {
    /** [changeSet] is null for the delivery of a findFirstAsync load. */
    fun onChange(t: T, changeSet: ObjectChangeSet?)
}

fun interface RealmChangeListener<T> {
    fun onChange(t: T)
}

class ObjectChangeSet internal constructor(val isDeleted: Boolean)
