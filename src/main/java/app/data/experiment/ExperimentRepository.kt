/*
 * Contract for loading one feed section for a drama under a given experiment group.
 */
package app.data.experiment

import drama.FeedSection
import io.reactivex.rxjava3.core.Single

interface ExperimentRepository {

    fun fetchExperiment(dramaId: String, experimentGroup: String): Single<FeedSection>

}
