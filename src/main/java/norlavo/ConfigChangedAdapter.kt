/*
 * Forwards the pair of SessionReplayConfig values, in the order received, to the receiver's
 * onConfigChangedHandler, so it can be passed as a two-argument function.
 */
package norlavo

import com.amplitude.android.sessionreplay.a_2
import com.amplitude.android.sessionreplay.config.SessionReplayConfig

class ConfigChangedAdapter(private val receiver: a_2) : (SessionReplayConfig, SessionReplayConfig) -> Unit {
    override fun invoke(
        p1: SessionReplayConfig,
        p2: SessionReplayConfig,
    ) {
        receiver.onConfigChangedHandler(p1, p2)
    }
}
