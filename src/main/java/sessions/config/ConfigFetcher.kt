package sessions.config

/**
 * A service used to fetch the configuration.
 */
internal interface ConfigFetcher {
    /**
     * Suspending function to call the fetch api in the background.
     *
     * @param headerOptions the header options to be passed to the fetch api.
     * @param onSuccess called with the fetched configuration.
     * @param onFailure called with the reason when fetching fails.
     */
    suspend fun fetchConfig(
        headerOptions: Map<String, String>,
        onSuccess: suspend (configJsonObject: org.json.JSONObject) -> Unit,
        onFailure: suspend (errorReason: String) -> Unit,
    )
}
