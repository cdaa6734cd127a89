package app.analytics

import app.version.BaseVersionInfo

/**
 * Event logged when an activity is participated in.
 *
 * Tracks the details of the activity a user participates in.
 */
class ActivityParticipated private constructor() : BaseVersionInfo() {

  constructor(
    /** The code of the campaign. */
    campaignCode: String,
    /** Ending time of the campaign. */
    campaignEndTime: String,
    /** The unique identifier for the campaign. */
    campaignId: String,
    /** The name of the campaign that the user participated in. */
    campaignName: String,
    /** Starting time of campaign. */
    campaignStartTime: String,
    /** Status of campaign. */
    campaignStatus: String,
    /** Type of campaign. */
    campaignType: String,
    /** Reward types of the campaign. */
    rewardType: Array<String>?,
  ) : this() {
    setEventType("Activity Participated")
    val propPairs = ArrayList<Pair<String, Any>>(8)
    // All seven campaign values are required and always sent. Only reward_type can be missing, so
    // the map holds 7 or 8 entries.
    propPairs.add("campaign_code" to campaignCode)
    // Start and end times are sent as the given strings. Nothing parses them or checks that the
    // end follows the start.
    propPairs.add("campaign_end_time" to campaignEndTime)
    propPairs.add("campaign_id" to campaignId)
    propPairs.add("campaign_name" to campaignName)
    propPairs.add("campaign_start_time" to campaignStartTime)
    propPairs.add("campaign_status" to campaignStatus)
    propPairs.add("campaign_type" to campaignType)
    if (rewardType != null) {
      propPairs.add("reward_type" to rewardType)
    }
    setEventProperties(mapOf(*propPairs.toTypedArray()))
  }
}
