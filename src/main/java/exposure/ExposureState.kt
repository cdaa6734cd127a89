package exposure

/**
 * Where a list item stands in autoplay: tracked as a candidate, chosen (win), no longer chosen
 * (lost), or no longer tracked.
 */
enum class ExposureState {
    DETACHED,
    ATTACHED_CANDIDATE,
    ATTACHED_WIN,
    ATTACHED_LOST,
}
