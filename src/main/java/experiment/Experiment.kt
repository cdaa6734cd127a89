package experiment

/**
 * An experiment's groups as the experiment service names them; OFF is the variant served to a
 * user outside the experiment.
 */
object Experiment {
    enum class Group(val value: String) {
        OFF("off"),
    }
}
