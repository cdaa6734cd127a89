/*
 * Holds the fast-channel player's screen state as a data class that serves both as a redux State
 * and as a Parcelable. Its constructor properties take part in equals, hashCode and copy. The
 * fields declared in the body are left out of all three, so copy() puts them back to their initial
 * values.
 */
package com.welsavo.app.brivetec.ui.player.fast.redux

import android.os.Parcel
import android.os.Parcelable
import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.fast.FastInfo
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import com.welsavo.app.brivetec.player.redux.PlayerState
import redux.State

/**
 * intentFastId and playerState are var, so they can be changed in place without copy(), and every
 * holder of the same instance sees the change.
 */
data class PlayerFastState(
 val hasSignal: Boolean = false,
 val fastId: Int? = null,
 val fastTitle: String? = null,
 var intentFastId: Int? = null,
 val currentProgram: FastProgramSpec? = null,
 val nextProgram: FastProgramSpec? = null,
 var playerState: PlayerState? = null,
 val adIsShow: Boolean = false,
 val isSubtitleEmphasisEnable: Boolean = false,
 val isControllerLocked: Boolean = false,
 val isControllerEnableWhenLocked: Boolean = false,
 val isPipMode: Boolean = false,
 val isControllerShow: Boolean = false,
 val isCoverShow: Boolean = false,
 val isEnvironmentShow: Boolean = false,
 val isEpisodeShow: Boolean = false,
 val isErrorShow: Boolean = false,
 val isGradeNeedShow: Boolean = true,
 val isHintShow: Boolean = false,
 val isLoadingShow: Boolean = true,
 val isSponsorShow: Boolean = false,
 val playerViewReady: Boolean = false,
 val localScheduleLoaded: Boolean = false,
 val fastInfoLoaded: Boolean = false,
 val currentProgramId: Int? = null,
 val isBuffering: Boolean = false,
 val isAdShowing: Boolean = false,
 val isChannelUpdated: Boolean = false,
 val isIdle: Boolean = false,
 val isLightTouched: Boolean = false,
 val isVolumeTouched: Boolean = false,
 val isFloatingClosed: Boolean = false,
 val isPanelShowing: Boolean = false,
 val isPipEntered: Boolean = false,
 val isErrorThrown: Boolean = false,
 val isChildLockShowing: Boolean = false
)
 : Parcelable, State {

    /**
     * Only markPending and clearPending change this flag, and copy() always resets it to false.
     */
    var isPending: Boolean = false
        private set

    /**
     * Unlike the constructor properties, this list, fastIndexes and fastInfo come back as null in
     * any copy() result, so callers must set them again.
     */
    var fastList: MutableList<Fast>? = null

    var fastIndexes: MutableMap<Int, Int>? = null

    var fastInfo: FastInfo? = null

    fun markPending() { isPending = true }

    fun clearPending() { isPending = false }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is written; the state is rebuilt with its defaults when read back.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerFastState> = PlayerFastStateCreator()
    }

    class PlayerFastStateCreator : Parcelable.Creator<PlayerFastState> {
        override fun createFromParcel(parcel: Parcel): PlayerFastState {
            // Reads the marker so the parcel position moves past what writeToParcel wrote; its
            // value is not checked.
            parcel.readInt()
            return PlayerFastState()
        }

        override fun newArray(size: Int): Array<PlayerFastState?> {
            return arrayOfNulls(size)
        }
    }
}
