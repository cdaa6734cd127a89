// Stand-in for the session-replay SDK's mask level (com.amplitude:session-replay-android is not served);
// only the levels the code under norlavo/ names.
package com.amplitude.android.sessionreplay.config

enum class MaskLevel {
    Conservative,
    Medium,
    Liberal,
}
