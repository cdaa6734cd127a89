// Stand-in for Firebase Remote Config (firebase-config cannot start here: no Firebase app id); values come from the backend replacement.
package firebase.remoteconfig

/**
 * Stands in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (firebase-config):
 * the minimum fetch interval RemoteConfigManager sets.
 */
class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        private var minimumFetchIntervalInSeconds = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply { minimumFetchIntervalInSeconds = seconds }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
