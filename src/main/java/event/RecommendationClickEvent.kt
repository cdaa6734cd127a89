package event

import com.welsavo.tracker.TrackerEvent

/**
 * An item of the drama page's recommendation row was tapped.
 */
class RecommendationClickEvent(
    val recommendedDramaId: String,
    val recommendedItemCoverUrl: String,
    val recommendedItemSubTitle: String,
    val recommendedPlacementIndex: Int,
    val recommendedPlacementName: String,
    val recommendedRowNum: Int,
    val recommendedItemIndex: Int,
    val recommendedItemCmsId: String,
    val recommendedItemId: String,
    val recommendedItemType: String,
    val recommendedItemTitle: String,
) : TrackerEvent()
