// Stand-in for Firebase Remote Config (firebase-config cannot start here: no Firebase app id); values come from the backend replacement.
package firebase.remoteconfig

/**
 * Stands in for com.google.firebase.remoteconfig.internal.ConfigFetchHandler (firebase-config):
 * the default minimum fetch interval, 12 hours.
 */
object ConfigFetchHandler {
    const val DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS: Long = 12 * 60 * 60
}
