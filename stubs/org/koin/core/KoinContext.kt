// Stand-in for Koin 1.x: not served in this version; a small container resolving by type.
package org.koin.core

import org.koin.dsl.module.Definition
import org.koin.dsl.module.Module

/** One started container; the receiver of every definition lambda, so `get()` works inside them. */
class KoinContext(modules: List<Module>) {
    private val definitions: List<Definition<*>> = modules.flatMap { it.definitions }
    private val singles = HashMap<Definition<*>, Any>()

    /** Resolves a T (exact registered type first, else any definition whose type is a T). */
    inline fun <reified T : Any> get(): T = get(T::class.java)

    fun <T : Any> get(type: Class<T>): T {
        val definition = definitions.lastOrNull { it.type == type }
            ?: definitions.lastOrNull { type.isAssignableFrom(it.type) }
            ?: throw IllegalStateException("Koin: no definition for ${type.name}")
        val instance: Any = if (definition.isSingle) {
            synchronized(singles) { singles[definition] ?: definition.create(this).also { singles[definition] = it } }
        } else definition.create(this)
        return type.cast(instance)!!
    }

    companion object {
        @Volatile private var running: KoinContext? = null

        /** Replaces any earlier container: new definitions, fresh singles. */
        fun start(modules: List<Module>): KoinContext = KoinContext(modules).also { running = it }

        fun current(): KoinContext = running ?: throw IllegalStateException("Koin: startKoin was not called")
    }
}
