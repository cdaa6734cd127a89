/*
 * Contract for fetching an experiment's A/B group by its id.
 */
package app.experiment

import app.abtest.ApiAbGroup
import io.reactivex.rxjava3.core.Single

interface ExperimentApi {
    fun fetchExperiment(expId: String): Single<ApiAbGroup>
}
