package contentcapture

import compat.ViewStructureCompat

/**
 * One view event; structureCompat may be null, so check it before use.
 */
internal data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: ViewEventType,
    val structureCompat: ViewStructureCompat?,
)
