package app.brivetec.player

import io.reactivex.rxjava3.core.Single
import androidx.compose.ui.graphics.Color
import app.labelconfig.LabelConfigSource
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelConfigFile
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelPlacement
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelPosition
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelStyle
import app.logging.Logger
import app.logging.Logger.Companion as AppLogger
import org.koin.core.context.GlobalContext

/**
 * Singleton manager for drama label configuration.
 *
 * Responsibilities:
 * - Load label configuration
 * - Convert order array to placement mapping
 * - Provide API to query position labels
 *
 * The configuration is kept in memory once it has been loaded successfully.
 */
class DramaLabelManager private constructor(
    private val logger: AppLogger = Logger.instance,
    private val memberManager: MemberManager
) {
    private var config: DramaLabelConfigFile? = null
    private var placements: Map<String, DramaLabelPlacement>? = null
    /**
     * Set only after a successful load. The fallback leaves it false, so the next loadConfig call
     * tries the repository again while resolveLabels already serves the empty config.
     */
    private var loaded = false

    companion object {
        private val tag = DramaLabelManager::class.java.simpleName

        @Volatile
        private var instance: DramaLabelManager? = null

        // Parsing constants
        private val HEX_COLOR_PATTERN = "[0-9A-F]{6}".toRegex()

        // Default colors (fallback values when parsing fails)
        private val defaultTextColor = Color(0xFF1F1F1F)
        private val defaultBgColor = Color(0xFFFFFFFF)

        fun getInstance(): DramaLabelManager {
            // Double-checked locking on the volatile field; only the first caller to enter the
            // lock creates the instance.
            return instance ?: synchronized(this) {
                // Get MemberManager from Koin
                val memberManager: MemberManager = GlobalContext.get().get()
                instance ?: DramaLabelManager(
                    memberManager = memberManager
                ).also { instance = it }
            }
        }
    }

    /**
     * Loads the label configuration.
     * If already loaded, returns immediately.
     *
     * @param repository Repository to load config from
     * @return stream that completes when config is loaded
     */
    fun loadConfig(repository: LabelConfigSource): Single<Unit> {
        // If already loaded, return cached data
        if (config != null && placements != null && loaded) {
            // Returns without touching the repository once a real config is held.
            logger.d(tag, "Config already loaded")
            return Single.just(Unit)
        }

        logger.d(tag, "Loading config for the first time")

        // Errors never reach the subscriber: any load failure is turned into the empty fallback
        // below.
        return repository
            .loadLabelConfig()
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .map { configFile ->
                // Success: apply loaded config
                applyConfig(configFile)
            }
            .onErrorReturn { error ->
                // Error: apply fallback (empty config)
                logger.e(
                    tag,
                    "Failed to load config, initializing with empty config as fallback",
                    error
                )
                // With no positions the placement map is empty, so resolveLabels returns an empty
                // map instead of warning that nothing is loaded.
                applyConfig(DramaLabelConfigFile(positions = emptyMap(), labels = emptyMap()), false)
            }
    }

    /**
     * Stores the given configuration and rebuilds the placement map.
     */
    private fun applyConfig(configFile: DramaLabelConfigFile, isSuccess: Boolean = true) {
        if (isSuccess) {
            logger.d(
                tag,
                "Config loaded successfully, positions: ${configFile.positions.size}, labels: ${configFile.labels.size}"
            )
        } else {
            logger.d(
                tag,
                "Config loaded with fallback (empty config), positions: ${configFile.positions.size}, labels: ${configFile.labels.size}"
            )
        }
        this.config = configFile
        // Placements are always rebuilt from the same file that is stored, keeping the two fields
        // in step.
        this.placements = buildPlacementMap(configFile)
        this.loaded = isSuccess
    }

    /**
     * Build placement map: labelKey -> DramaLabelPlacement
     * Groups labels by tier levels using indices for precise ordering
     */
    private fun buildPlacementMap(config: DramaLabelConfigFile): Map<String, DramaLabelPlacement> {
        val map = mutableMapOf<String, DramaLabelPlacement>()

        // Position keys that fromString does not recognise are skipped along with all their
        // labels.
        for ((positionKey, positionConfig) in config.positions) {
            // Parse position key string to enum
            val position = DramaLabelPosition.fromString(positionKey) ?: continue

            // Group labels by their tier indices
            for ((tierIndex, tier) in positionConfig.tier.withIndex()) {
                for ((rankIndex, labelKey) in tier.order.withIndex()) {
                    // A key listed more than once overwrites its earlier placement, so the last
                    // one iterated wins.
                    map[labelKey] = DramaLabelPlacement(
                        position = position,
                        tier = tierIndex,  // 0-based tier index
                        rankIndex = rankIndex  // 0-based within tier for precise ordering
                    )
                }
            }
        }

        logger.d(tag, "Built placement map with ${map.size} labels")

        return map
    }

    /**
     * Resolves labels for a list of label keys.
     * Returns labels grouped by position, with styles selected based on available labels.
     *
     * Logic:
     * 1. Filter out VIP label if user is already VIP
     * 2. Group labels by their configured position
     * 3. For each position, select styles based on tier configuration
     * 4. Return map of position -> List<DramaLabelStyle>
     *
     */
    fun resolveLabels(labelKeys: List<String>): Map<DramaLabelPosition, List<DramaLabelStyle>> {
        val config = this.config
        val placements = this.placements

        if (config == null || placements == null) {
            logger.w(tag, "Config not loaded yet, returning empty labels")
            return emptyMap()
        }

        // Filter out VIP label if user is already VIP
        val filteredKeys = if (memberManager.user.isVip()) {
            // Exact, case-sensitive match on "VIP".
            labelKeys.filterNot { it == "VIP" }
        } else {
            labelKeys
        }

        if (filteredKeys.isEmpty()) {
            return emptyMap()
        }

        // Keys without a placement are dropped. Duplicate keys are kept and can take more than one
        // of a tier's max slots.
        val placedLabels = filteredKeys
            .mapNotNull { labelKey ->
                placements[labelKey]?.let { placement ->
                    labelKey to placement
                }
            }

        if (placedLabels.isEmpty()) {
            return emptyMap()
        }

        // Group labels by position
        val labelsByPosition = placedLabels
            .groupBy { it.second.position }

        // For each position, select appropriate styles based on tier configuration
        return labelsByPosition.mapNotNull { (position, labels) ->
            val selectedStyles = selectStyles(position, labels, config)
            // Positions whose selected list is empty are left out of the result.
            position to selectedStyles
        }.filter { (_, styles) -> styles.isNotEmpty() }.toMap()
    }

    /**
     * Selects styles for a given position based on tier configuration.
     *
     * Tier Selection Strategy:
     * - Tiers are checked in their configured order
     * - The first tier that has labels in this position is used
     * - Else → no styles
     *
     * Styles are built from label definitions.
     *
     * @param position Position to select labels for
     * @param labels List of (labelKey, placement) pairs in this position
     * @param config Label configuration
     */
    private fun selectStyles(
        position: DramaLabelPosition,
        labels: List<Pair<String, DramaLabelPlacement>>,
        config: DramaLabelConfigFile
    ): List<DramaLabelStyle> {
        // Depends on toConfigKey returning the same key that fromString accepted when the map was
        // built; otherwise the position gets no styles.
        val positionConfig = config.positions[position.toConfigKey()] ?: return emptyList()

        // Group labels by tier level (0-based tier index)
        val labelsByTier = labels.groupBy { (_, placement) -> placement.tier }

        // Use the first tier, in configured order, that has labels
        val tierStyles = positionConfig
            .tier
            .withIndex()
            .firstNotNullOfOrNull { (index, tierConfig) ->
                labelsByTier[index]?.let { tierLabels ->
                    tierLabels
                        .sortedBy { (_, placement) -> placement.rankIndex }  // Sort by order index
                        .take(tierConfig.max)                                 // Take max allowed
                        .mapNotNull { (labelKey, _) -> buildStyle(labelKey, config) }
                }
            }
            ?: emptyList()

        return tierStyles
    }

    /**
     * Builds a DramaLabelStyle from label key using config.
     */
    private fun buildStyle(
        labelKey: String,
        config: DramaLabelConfigFile
    ): DramaLabelStyle? {
        // A key can have a placement but no definition; such a label produces no style.
        val labelData = config.labels[labelKey] ?: return null

        // If imageUrl present → Image style
        if (!labelData.imageUrl.isNullOrBlank()) {
            return DramaLabelStyle.Image(
                imageUrl = labelData.imageUrl,
                imageLargeUrl = labelData.imageLargeUrl,
                fallbackText = labelData.text
            )
        }

        // Otherwise → Text style
        return try {
            // Text colour is always fully opaque.
            val textColor = parseColor(labelData.textColor, "1.0")
            val bgColor = parseColor(labelData.bgColor, labelData.bgAlpha)

            DramaLabelStyle.Text(
                text = labelData.text,
                textColor = Color(textColor),
                backgroundColor = Color(bgColor),
                iconUrl = labelData.iconUrl
            )
        } catch (e: Exception) {
            // Fallback to default colors if parsing fails
            logger.e(tag, "Failed to parse color for label: $labelKey", e)
            // Any parse failure resets both colours, even when only one of them was invalid.
            DramaLabelStyle.Text(
                text = labelData.text,
                textColor = defaultTextColor,
                backgroundColor = defaultBgColor,
                iconUrl = labelData.iconUrl
            )
        }
    }

    /**
     * Parses hex color and alpha to Int color value.
     *
     * @param colorHex Hex color string (e.g., "FF5732" or "#FF5732")
     * @param alphaStr Alpha value as string (e.g., "0.8" = 80% opacity, "1.0" = fully opaque)
     * @return ARGB color int value with alpha channel
     * @throws IllegalArgumentException If color hex format is invalid or alpha cannot be parsed
     */
    fun parseColor(colorHex: String, alphaStr: String): Int {
        // Remove # prefix if present
        val hex = colorHex.removePrefix("#").uppercase()

        // Validate hex format: must be exactly 6 hex digits
        require(hex.length == 6 && HEX_COLOR_PATTERN.matches(hex)) {
            "Invalid color format: $colorHex"
        }

        // Parse alpha string to float, throw descriptive exception if invalid
        val alpha = try {
            // Out-of-range alpha is clamped: "1.5" becomes 1.0 and "-0.2" becomes 0.
            alphaStr.toFloat().coerceIn(0f, 1f)
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException("Invalid alpha format: $alphaStr", e)
        }

        // Parse RGB components - hex format is already validated
        val r = hex.substring(0, 2).toInt(16)
        val g = hex.substring(2, 4).toInt(16)
        val b = hex.substring(4, 6).toInt(16)

        // Convert to ARGB int format
        return ((alpha * 255).toInt() shl 24) or (r shl 16) or (g shl 8) or b
    }
}
