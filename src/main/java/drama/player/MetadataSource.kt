package drama.player

import android.os.Bundle

/**
 * A playable that has the metadata of what it plays (the bundle its MetadataListener is given).
 */
interface MetadataSource {
    fun getMetadata(): Bundle?

    fun isOffline(): Boolean?
}
