package app.labelconfig

import app.logging.Logger

import io.reactivex.rxjava3.core.Single

import android.content.Context

import app.cdn.CdnConfigService

import api.label.config.ApiDramaLabelConfig

import api.label.config.ApiLabelStyleConfig

import api.label.config.ApiPositionConfig

import api.label.config.ApiTierConfig

import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelConfigFile

import com.welsavo.app.brivetec.entity.labelconfig.LabelStyleConfig

import com.welsavo.app.brivetec.entity.labelconfig.PositionConfig

import com.welsavo.app.brivetec.entity.labelconfig.TierConfig

import com.google.gson.Gson

import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

/**
 * Label config repository
 *
 * Implements LabelConfigSource interface
 * Handles config fetching, API → Entity mapping, caching and fallback (all via Single)
 * Converts API models to entity models immediately after fetching
 */
class LabelConfigRepository(
    private val context: Context,
    private val apiClient: CdnConfigService
) : LabelConfigSource {

    companion object {
        /**
         * The cache file and the bundled asset share this name, and both hold ApiDramaLabelConfig
         * JSON.
         */
        private const val CONFIG_FILE_NAME = "drama_label_config_v1.json"
        private val logTag = LabelConfigRepository::class.java.simpleName
        private val gson = Gson()
    }

    /**
     * Lives in the app cache directory, which the system may clear. Loading then fails and falls
     * through to the assets default.
     */
    private val cacheFile: File
        get() = File(context.cacheDir, CONFIG_FILE_NAME)

    /**
     * Save API config to local cache file
     *
     * Private helper method for internal use only
     */
    private fun saveConfigToCache(apiConfig: ApiDramaLabelConfig) {
        // Write failures are only logged, so a fetched config is still returned when caching
        // fails.
        try {
            val jsonString = gson.toJson(apiConfig)
            cacheFile.writeText(jsonString)
        } catch (e: Exception) {
            Logger.e(logTag, "Failed to save config to cache", e)
        }
    }

    /**
     * Convert API config to Entity config
     *
     * Converts API models to internal entity models
     */
    private fun toDramaLabelConfig(apiConfig: ApiDramaLabelConfig): DramaLabelConfigFile {
        // mapValues keeps every key of the API maps; only the values are converted.
        val positions = apiConfig.positions.mapValues { (_, positionConfig) ->
            toPositionConfig(positionConfig)
        }
        val labels = apiConfig.labels.mapValues { (_, labelStyleConfig) ->
            toLabelStyleConfig(labelStyleConfig)
        }
        return DramaLabelConfigFile(
            positions = positions,
            labels = labels
        )
    }

    /**
     * Convert API label style config to Entity label style config
     */
    private fun toLabelStyleConfig(apiConfig: ApiLabelStyleConfig): LabelStyleConfig {
        return LabelStyleConfig(
            text = apiConfig.text,
            imageUrl = apiConfig.imageUrl,
            imageLargeUrl = apiConfig.imageLargeUrl,
            iconUrl = apiConfig.iconUrl,
            textColor = apiConfig.textColor,
            bgColor = apiConfig.bgColor,
            bgAlpha = apiConfig.bgAlpha
        )
    }

    /**
     * Convert API position config to Entity position config
     */
    private fun toPositionConfig(apiConfig: ApiPositionConfig): PositionConfig {
        return PositionConfig(
            tier = apiConfig.tier.map { tierConfig ->
                toTierConfig(tierConfig)
            }
        )
    }

    /**
     * Convert API tier config to Entity tier config
     */
    private fun toTierConfig(apiConfig: ApiTierConfig): TierConfig {
        return TierConfig(
            max = apiConfig.max,
            order = apiConfig.order
        )
    }

    /**
     * Load default config from assets
     *
     * Private helper method - last resort fallback
     */
    private fun loadDefaultConfig(): DramaLabelConfigFile {
        return try {
            val jsonString = context.assets.open(CONFIG_FILE_NAME).bufferedReader().use { it.readText() }
            // Gson returns null for empty input, and !! turns that into an exception the catch
            // below handles.
            val apiConfig = gson.fromJson(jsonString, ApiDramaLabelConfig::class.java)!!
            toDramaLabelConfig(apiConfig)
        } catch (e: Exception) {
            // Never throws. As the last fallback, this returns empty maps instead of an error.
            Logger.e(logTag, "Failed to load default config from assets", e)
            // All fallback strategies failed, return empty config
            DramaLabelConfigFile(
                positions = emptyMap(),
                labels = emptyMap()
            )
        }
    }

    /**
     * Fetch config from network
     *
     * Private helper method - tries to fetch from network and convert to entity
     */
    private fun fetchFromNetwork(): Single<DramaLabelConfigFile> {
        return apiClient.fetchConfig()
            .map { response ->
                
                // Network layer information
                val networkResponse = response.raw().networkResponse
                val cacheResponse = response.raw().cacheResponse
                
                // For logging only; no branch changes the result. When both are null, nothing is
                // logged.
                when {
                    networkResponse != null && cacheResponse != null -> {
                        // Server returned 304 Not Modified, used HTTP cache
                        Logger.d(logTag, "Server returned 304 Not Modified (network: ${networkResponse.code}), using HTTP cache")
                    }
                    networkResponse != null && cacheResponse == null -> {
                        // Downloaded new content from server (200)
                        Logger.d(logTag, "Downloaded new content from server (200 OK)")
                    }
                    networkResponse == null && cacheResponse != null -> {
                        // Using HTTP cache directly (no network request, still within max-age)
                        Logger.d(logTag, "Using cache directly (no network request, within max-age)")
                    }
                }
                
                // A missing body becomes an error, which sends loading on to the local cache.
                val apiConfig = response.body()
                    ?: throw IllegalStateException("Response body is null")

                // Conversion runs before saving, so a body that fails to convert is never written
                // to the cache file.
                val dramaLabelConfig = toDramaLabelConfig(apiConfig)
                // Save raw API config to cache
                saveConfigToCache(apiConfig)
                dramaLabelConfig
            }
            .doOnError { error ->
                Logger.e(logTag, "Failed to fetch config from network", error)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Load default config from assets
     *
     * Private helper method - returns config wrapped in Single
     */
    private fun loadDefaultConfigAsync(): Single<DramaLabelConfigFile> {
        return Single.fromCallable {
            Logger.i(logTag, "Using default config from assets (final fallback)")
            loadDefaultConfig()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Load config from local file cache
     *
     * Private helper method - returns config wrapped in Single
     */
    private fun loadCacheConfigAsync(): Single<DramaLabelConfigFile> {
        return Single.fromCallable {
            // A missing file throws, so loading falls through to the assets default.
            if (!cacheFile.exists()) {
                throw IllegalStateException("Cache file not exists")
            }

            Logger.d(logTag, "Loading config from local file cache")

            val jsonString = cacheFile.readText()
            // An empty or malformed cache file also fails here and falls through to the assets
            // default.
            val apiConfig = gson.fromJson(jsonString, ApiDramaLabelConfig::class.java)!!
            toDramaLabelConfig(apiConfig)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Load label config with automatic fallback strategy (Single)
     *
     * Implements two-tier + assets fallback strategy:
     * 1. Network → Local file → Default config
     *
     * Logic:
     * - First try network
     * - If network succeeds → convert, cache and return
     * - If network fails → try local cache
     * - If local cache fails → use default config from assets
     */
    override fun loadLabelConfig(): Single<DramaLabelConfigFile> {
        // The order is network, then cached file, then assets. Since the assets step never throws,
        // this ends with a config, empty at worst.
        return fetchFromNetwork()
            .onErrorResumeNext { error ->
                Logger.w(logTag, "Network request failed, trying local cache", error)
                loadCacheConfigAsync()
            }
            .onErrorResumeNext { error ->
                Logger.w(logTag, "Local cache failed, using default config", error)
                loadDefaultConfigAsync()
            }
    }

}
