// Stand-in for Firebase Crash Reporting: not served in this version; writes to android.util.Log.
package com.google.firebase.crash

import android.util.Log

object FirebaseCrash {
    private const val TAG = "FirebaseCrash"

    @JvmStatic fun logcat(level: Int, tag: String?, message: String?) {
        Log.println(level, tag ?: TAG, message ?: "")
    }

    @JvmStatic fun report(throwable: Throwable?) {
        if (throwable != null) Log.e(TAG, "report", throwable)
    }
}
