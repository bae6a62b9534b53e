// Stand-in for Koin 1.x: not served in this version; startKoin and inject for Android classes.
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import org.koin.core.KoinContext
import org.koin.dsl.module.Module

/** Starts (or restarts, replacing definitions and singles) the container. */
fun ComponentCallbacks.startKoin(application: Application, modules: List<Module>) {
    KoinContext.start(modules)
}

/** Resolved from the running container on first use. */
inline fun <reified T : Any> ComponentCallbacks.inject(): Lazy<T> {
    val type = T::class.java
    return lazy { KoinContext.current().get(type) }
}
