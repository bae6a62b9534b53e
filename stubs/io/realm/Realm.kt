// Stand-in for Realm (its native library and bytecode transformer cannot run here): an instance is a handle on
// its configuration's in-memory store; writes take the store's write lock.
package io.realm

import android.content.Context
import java.io.Closeable

class Realm private constructor(val configuration: RealmConfiguration) : Closeable {
    internal val store: Store = configuration.store
    internal val thread: Thread = Thread.currentThread()
    @Volatile var isClosed = false
        private set
    private val created = ArrayList<RealmObject>()
    private val deleted = ArrayList<RealmObject>()

    init { store.instances += this }

    internal fun isOpenHere() = !isClosed && thread === Thread.currentThread()

    val isInTransaction: Boolean get() = store.writer === this && store.lock.isHeldByCurrentThread

    fun beginTransaction() {
        checkOpen()
        check(!store.lock.isHeldByCurrentThread) { "The Realm is already in a write transaction on this thread." }
        store.lock.lock()
        store.writer = this
    }

    fun commitTransaction() {
        endTransaction()
        store.fire()
    }

    /** Undoes the transaction's creations and deletions (property values set on objects stay as set). */
    fun cancelTransaction() {
        check(isInTransaction) { "Not in a write transaction." }
        created.forEach { store.remove(it); it.proxyState?.removed = true }
        deleted.forEach { it.proxyState?.removed = false; store.add(it) }
        endTransaction()
    }

    private fun endTransaction() {
        check(isInTransaction) { "Not in a write transaction." }
        created.clear()
        deleted.clear()
        store.writer = null
        store.lock.unlock()
    }

    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
        } catch (e: Throwable) {
            if (isInTransaction) cancelTransaction()
            throw e
        }
        commitTransaction()
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = checkOpen().let { RealmQuery(this, clazz) }

    fun <E : RealmObject> createObject(clazz: Class<E>): E = create(clazz, false, null)

    fun <E : RealmObject> createObject(clazz: Class<E>, primaryKeyValue: Any?): E = create(clazz, true, primaryKeyValue)

    /** Sets the @PrimaryKey field (required iff the class has one); a key already stored throws. */
    private fun <E : RealmObject> create(clazz: Class<E>, withKey: Boolean, key: Any?): E {
        check(isInTransaction) { "Changing Realm data can only be done from inside a transaction." }
        val pk = Models.primaryKey(clazz)
        require((pk != null) == withKey) { "${clazz.simpleName}: a key is given iff the class has a @PrimaryKey." }
        val obj = clazz.getDeclaredConstructor().also { it.isAccessible = true }.newInstance()
        if (pk != null) {
            require(store.all(clazz).none { Models.same(pk.get(it), key) }) { "Primary key value already exists: $key" }
            pk.set(obj, key)
        }
        obj.proxyState = ProxyState(store, this)
        store.add(obj)
        created += obj
        return obj
    }

    internal fun delete(obj: RealmObject) {
        store.remove(obj)
        obj.proxyState?.removed = true
        deleted += obj
    }

    private fun checkOpen() = check(!isClosed) { "This Realm instance has already been closed." }

    /** Cancels this instance's open transaction and ends the listeners registered through it. */
    override fun close() {
        if (isClosed) return
        if (isInTransaction) cancelTransaction()
        isClosed = true
        store.instances.remove(this)
        store.unregister { it.realm === this }
    }

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    companion object {
        @Volatile private var defaultConfiguration: RealmConfiguration? = null

        /** Installs a fresh default configuration, so a fresh empty store. */
        @JvmStatic fun init(context: Context) {
            defaultConfiguration = RealmConfiguration.Builder().build()
        }

        @JvmStatic fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic fun getDefaultInstance() = Realm(defaultConfiguration ?: error("Call Realm.init(context) first."))
    }
}

/** Each configuration owns its own empty store, already at [schemaVersion], so the migration never runs. */
class RealmConfiguration private constructor(val schemaVersion: Long, val migration: RealmMigration?) {
    internal val store = Store()

    class Builder {
        private var version = 0L
        private var migration: RealmMigration? = null

        fun schemaVersion(schemaVersion: Long) = apply { version = schemaVersion }
        fun migration(migration: RealmMigration) = apply { this.migration = migration }
        fun build() = RealmConfiguration(version, migration)
    }
}
