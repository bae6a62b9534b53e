// Stand-in for Firebase Cloud Messaging: not served in this version; keeps the subscribed topics.
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
    private val subscribed = LinkedHashSet<String>()

    /** The topics subscribed to now (a copy). */
    val topics: Set<String> get() = synchronized(subscribed) { subscribed.toSet() }

    fun subscribeToTopic(topic: String) { synchronized(subscribed) { subscribed += topic } }

    fun unsubscribeFromTopic(topic: String) { synchronized(subscribed) { subscribed -= topic } }

    companion object {
        private val one = FirebaseMessaging()

        @JvmStatic fun getInstance(): FirebaseMessaging = one
    }
}
