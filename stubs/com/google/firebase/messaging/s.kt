// Stand-in for an obfuscated holder: only the members this project calls.
package com.google.firebase.messaging

/** Holds the application Context in [s]. */
class s(@JvmField val s: Any?)
