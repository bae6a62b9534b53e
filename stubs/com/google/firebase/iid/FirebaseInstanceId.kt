// Stand-in for Firebase Instance ID: not served in this version; one random token per process.
package com.google.firebase.iid

import java.util.UUID

class FirebaseInstanceId private constructor() {
    /** A random UUID, the same for the whole process. */
    val token: String? = UUID.randomUUID().toString()

    companion object {
        private val one = FirebaseInstanceId()

        @JvmStatic fun getInstance(): FirebaseInstanceId = one
    }
}
