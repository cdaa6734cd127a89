package app.experiment.urlpattern

/**
 * Every object subclass is picked up by reflection in AbGroupManager, so adding an object here
 * registers its pattern with no other change. A subclass that isn't an object has no instance and
 * is skipped.
 */
sealed class ExperimentUrlUnit(
    val expId: String,
    val urlPattern: String
) {
    /**
     * Experiment bound to the yello point API path.
     */
    object YelloPointExperimentUnit: ExperimentUrlUnit(
        expId = "351246fe-2bbc-4932-8eb2-192eef4f08fd",
        urlPattern = buildRegex(originalPath = "/api/v2/yello_point/v4")
    )

    companion object UrlPatternFactory {

        /**
         * For example, "/a/{id}" becomes "^/a/([^/]+)?$". The lazy ".*?" ends each variable at its
         * first "}", so "{a}/{b}" yields two groups.
         */
        private fun buildRegex(originalPath: String): String {
            // Step 1. Replace path variables, the rule is "{aName}" -> "([^/]+)"
            val matchWordWithBraces = "("
                .plus("[^/]+")
                .plus(")")
            val pathPattern = originalPath.replace("(\\{)(.*?)(\\})".toRegex(), matchWordWithBraces)

            // Step 2. Anchor the pattern at start and end, the last token becomes optional
            return "^"
                .plus(pathPattern)
                .plus("?")
                .plus("$")
        }
    }
}
