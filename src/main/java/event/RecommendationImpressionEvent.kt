package event

import com.welsavo.tracker.TrackerEvent

/**
 * The drama page's recommendation row was shown.
 */
class RecommendationImpressionEvent(
    val recommendedItemCoverUrl: String,
    val recommendedPlacementIndex: Int,
    val recommendedPlacementName: String,
    val sourceItemThumbnailType: List<String>,
    val columnImageUrls: List<String>,
    val sourceItemId: String,
    val sourceItemCmsId: String,
    val sourceItemTitle: String,
) : TrackerEvent()
