// Stand-in for Fabric: not served in this version; logs the kits it starts with.
package io.fabric.sdk.android

import android.content.Context
import android.util.Log

abstract class Kit

object Fabric {
    @JvmStatic fun with(context: Context, vararg kits: Kit) {
        Log.i("Fabric", "Initializing ${kits.joinToString()} for ${context.packageName}")
    }
}
