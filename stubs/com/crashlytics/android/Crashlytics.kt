// Stand-in for Crashlytics: not served in this version; a Fabric kit that only names itself.
package com.crashlytics.android

import com.crashlytics.android.core.CrashlyticsCore
import io.fabric.sdk.android.Kit

class Crashlytics private constructor(private val core: CrashlyticsCore?) : Kit() {
    override fun toString() = "Crashlytics(${core ?: "default core"})"

    class Builder {
        private var core: CrashlyticsCore? = null
        fun core(core: CrashlyticsCore): Builder = apply { this.core = core }
        fun build(): Crashlytics = Crashlytics(core)
    }
}
