// Stand-in for Koin 1.x: not served in this version; injection for any class of a small container.
package org.koin.standalone

import org.koin.core.KoinContext

interface KoinComponent

/** Resolved from the running container on first use. */
inline fun <reified T : Any> KoinComponent.inject(): Lazy<T> {
    val type = T::class.java
    return lazy { KoinContext.current().get(type) }
}
