package exposure

/** What an item is told when its [ExposureState] changes. */
data class ExposureInfo(val state: ExposureState)
