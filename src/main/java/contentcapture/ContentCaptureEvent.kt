/*
 * Internal record of one view event: id, timestamp, event type and an optional structure.
 */
package contentcapture

import androidx.core.view.ViewStructureCompat

internal data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: ViewEventType,
    val structureCompat: ViewStructureCompat?,
)
