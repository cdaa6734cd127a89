package app.remote

import io.reactivex.rxjava3.core.Single

interface RemoteFlagApi {
    /**
     * Reports one remote feature flag as a Boolean wrapped in Single.
     */
    fun isFeatureEnabled(): Single<Boolean>
}
