// Stand-in for Firebase Remote Config (not served by any registry here): getString only.
// A key reads the system property "firebase.remoteconfig.<key>" and is blank when that is unset,
// as an unfetched Remote Config value is.
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

class FirebaseRemoteConfig internal constructor() {
    fun getString(key: String): String = System.getProperty("firebase.remoteconfig.$key", "")
}

val Firebase.remoteConfig: FirebaseRemoteConfig get() = FirebaseRemoteConfig()
