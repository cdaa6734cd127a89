/*
 * Contract for experiment lookups: the whole map, one variant by id, and a pair list.
 */
package app.platform

interface ExperimentConfig {
    val experiments: Map<String, String>?

    fun getVariant(expId: String): String?

    fun getExperimentList(): List<Pair<String, String>?>?
}
