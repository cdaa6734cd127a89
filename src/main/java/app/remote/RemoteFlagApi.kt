package app.remote

import Tk.r_2

interface RemoteFlagApi {
    /**
     * Reports one remote feature flag as a Boolean wrapped in r_2.
     */
    fun isFeatureEnabled(): r_2<Boolean>
}
