/*
 * Builds the "Experiment Group Loaded" event, whose map always holds exactly two entries because
 * both arguments are non-null.
 */
package app.analytics

import app.version.BaseVersionInfo

public class ExperimentGroupLoaded private constructor() : BaseVersionInfo() {
    public constructor(
        experimentGroup: String,
        experimentName: String,
    ) : this() {
        eventName = "Experiment Group Loaded"
        eventProperties = mapOf(
            "experiment_group" to experimentGroup,
            "experiment_name" to experimentName,
        )
    }
}
