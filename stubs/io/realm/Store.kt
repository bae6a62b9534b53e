// Stand-in for Realm (its native library and bytecode transformer cannot run here): the in-memory object store
// (one per RealmConfiguration, shared by all threads), listener registrations and reflection helpers.
package io.realm

import android.os.Handler
import android.os.Looper
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock

internal class Store {
    val lock = ReentrantLock()           // the write lock: held from beginTransaction to commit/cancel
    @Volatile var writer: Realm? = null  // the instance holding it
    @Volatile var version = 0L           // bumped by every change; RealmResults re-run their query when it moves
    private val tables = HashMap<Class<*>, MutableList<RealmObject>>()
    val instances = CopyOnWriteArrayList<Realm>()
    val regs = CopyOnWriteArrayList<Reg>()

    @Suppress("UNCHECKED_CAST")
    fun <E> all(cls: Class<E>): List<E> = synchronized(this) { tables[cls]?.toList() ?: emptyList() } as List<E>

    fun add(o: RealmObject) = synchronized(this) { tables.getOrPut(o.javaClass) { ArrayList() }.add(o); version++ }

    fun remove(o: RealmObject) = synchronized(this) { tables[o.javaClass]?.removeIf { it === o }; version++ }

    /** After a commit: every live registration re-checks its target on its own looper. */
    fun fire() {
        synchronized(this) { version++ }
        regs.forEach { it.post() }
    }

    fun unregister(match: (Reg) -> Boolean) = regs.filter(match).forEach { it.active = false; regs.remove(it) }

    fun writerHere(): Realm = writer?.takeIf { lock.isHeldByCurrentThread }
        ?: error("Changing Realm data can only be done from inside a transaction.")
}

/** A listener on [target], delivered through a Handler on the looper of the thread that registered it. */
internal class Reg(val target: Any, val listener: Any, val realm: Realm?, val onCommit: () -> Unit, val onLoad: () -> Unit = {}) {
    val looper: Looper = Looper.myLooper() ?: error("Realm change listeners need a thread with a Looper.")
    private val handler = Handler(looper)
    @Volatile var active = true

    fun run(load: Boolean) { if (active && realm?.isClosed != true) (if (load) onLoad else onCommit)() }
    fun post() { handler.post { run(false) } }
}

/** Reflection over the model classes' own (non-static, non-@Ignore) fields, up to RealmObject. */
internal object Models {
    private val cache = ConcurrentHashMap<Class<*>, List<Field>>()

    fun fields(c: Class<*>): List<Field> = cache.getOrPut(c) {
        generateSequence<Class<*>>(c) { it.superclass }
            .takeWhile { it != RealmObject::class.java && it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic && !it.isAnnotationPresent(Ignore::class.java) }
            .onEach { it.isAccessible = true }
            .toList()
    }

    fun field(c: Class<*>, name: String): Field = fields(c).firstOrNull { it.name == name }
        ?: throw IllegalArgumentException("Invalid field name: '$name' in ${c.simpleName}")

    fun get(o: Any, name: String): Any? = field(o.javaClass, name).get(o)

    fun primaryKey(c: Class<*>): Field? = fields(c).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

    /** Numbers by value (1 == 1L), nulls first, then the values' own order. */
    @Suppress("UNCHECKED_CAST")
    fun compare(a: Any?, b: Any?): Int = when {
        a == null || b == null -> (if (a == null) 0 else 1) - (if (b == null) 0 else 1)
        a is Number && b is Number ->
            if (a is Double || a is Float || b is Double || b is Float) a.toDouble().compareTo(b.toDouble())
            else a.toLong().compareTo(b.toLong())
        else -> (a as Comparable<Any>).compareTo(b)
    }

    fun same(a: Any?, b: Any?): Boolean = if (a is Number && b is Number) compare(a, b) == 0 else a == b

    /** Field values used to tell whether an object changed (linked objects followed two levels). */
    fun values(o: RealmObject, depth: Int = 2): List<Any?> = fields(o.javaClass).map { f ->
        when (val v = f.get(o)) {
            is Date -> v.time
            is RealmObject -> if (depth > 0) listOf(v, v.isValid, values(v, depth - 1)) else v
            else -> v
        }
    }
}
