/*
 * Calls rotateFile on the held object's storage each time run is called.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2

internal class StorageCleanupJob(private val norlaVo: a_2) {
    fun run() {
        norlaVo.storage.rotateFile()
    }
}
