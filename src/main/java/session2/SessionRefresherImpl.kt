package session2

import io.reactivex.rxjava3.core.Single
import app.remote.RemoteFlagApi
import app.retry.SchedulerProvider

/**
 * One refresh is one isFeatureEnabled call; this class keeps no state between calls.
 */
class SessionRefresherImpl(private val userApiClient: RemoteFlagApi) : SessionRefresher {

    override fun refresh(): Single<Unit> {
        // Runs the request on the provided scheduler and drops the returned flag.
        return userApiClient.isFeatureEnabled()
            .subscribeOn(SchedulerProvider.io())
            .map { Unit }
    }

}
