package app.router

import app.experiment.urlpattern.AbGroupManager
import app.platform.ExperimentConfig

/**
 * The A-B groups of [AbGroupManager] as the request interceptors read them: the group of each
 * experiment, and the url pattern of each experiment a group was given for.
 */
internal class AnalyticsInfoAdapter(private val abGroupManager: AbGroupManager) : ExperimentConfig {

    override val experiments: Map<String, String>
        get() = abGroupManager.getGroupIds()

    override fun getVariant(expId: String): String = abGroupManager.getGroupId(expId)

    override fun getExperimentList(): List<Pair<String, String>> = abGroupManager.listUrlPatterns(true)
}
