package app.remote

import io.reactivex.rxjava3.core.Single as r_2

interface RemoteFlagApi {
    /**
     * Reports one remote feature flag as a Boolean wrapped in r_2.
     */
    fun isFeatureEnabled(): r_2<Boolean>
}
