package drama.player

import android.os.Bundle

/**
 * Told when a playable has the metadata of what it plays (for example its orientation).
 */
interface MetadataListener {
    fun onMetadataReady(metadata: Bundle)
}
