// Stand-in for Koin 1.x: not served in this version; the module DSL of a small container.
package org.koin.dsl.module

import org.koin.core.KoinContext

class Definition<T : Any>(val type: Class<T>, val isSingle: Boolean, val create: KoinContext.() -> T)

class Module(val definitions: List<Definition<*>>)

class ModuleDefinition {
    @PublishedApi internal val definitions = ArrayList<Definition<*>>()

    /** Created once per started container. */
    inline fun <reified T : Any> single(noinline definition: KoinContext.() -> T) {
        definitions += Definition(T::class.java, true, definition)
    }

    /** Created anew on every request. */
    inline fun <reified T : Any> factory(noinline definition: KoinContext.() -> T) {
        definitions += Definition(T::class.java, false, definition)
    }
}

fun module(body: ModuleDefinition.() -> Unit): Module = Module(ModuleDefinition().apply(body).definitions.toList())
