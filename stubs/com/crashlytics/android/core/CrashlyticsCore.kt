// Stand-in for Crashlytics core: not served in this version; only its disabled flag.
package com.crashlytics.android.core

class CrashlyticsCore private constructor(private val disabled: Boolean) {
    override fun toString() = if (disabled) "core disabled" else "core enabled"

    class Builder {
        private var disabled = false
        fun disabled(disabled: Boolean): Builder = apply { this.disabled = disabled }
        fun build(): CrashlyticsCore = CrashlyticsCore(disabled)
    }
}
