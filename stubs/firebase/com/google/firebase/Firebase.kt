// Stand-in for Firebase (not served by any registry here): just the entry point the app calls.
package com.google.firebase

/** Entry point that the Firebase AI and Remote Config stand-ins hang their extensions on. */
object Firebase
