/*
 * Redux state for the player: the current playable item and two flags. It is written to a Parcel
 * with a presence flag ahead of the optional item, and its creator reads the same layout back.
 */
package com.welsavo.app.brivetec.player.redux

import android.os.Parcel
import android.os.Parcelable
import com.welsavo.app.brivetec.player.controller.PlayableData
import redux.State

data class PlayerState(
    val playableData: PlayableData? = null,
    val isPlayed: Boolean = false,
    val isLive: Boolean = false
) : State, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        when (playableData) {
            // A 0 or 1 marker goes first so the reader knows whether an item follows.
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                // The item's fields are written inline right after the marker, not as a separate
                // parcelable.
                playableData.writeToParcel(dest, flags)
            }
        }
        // The booleans are stored as ints, 1 for true and 0 for false.
        dest.writeInt(if (isPlayed) 1 else 0)
        dest.writeInt(if (isLive) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerState> = PlayerStateCreator()
    }

    class PlayerStateCreator : Parcelable.Creator<PlayerState> {
        /**
         * Any nonzero marker means an item follows, so it is read before the two flags.
         */
        override fun createFromParcel(parcel: Parcel) = PlayerState(playableData = when (parcel.readInt()) {
            0    -> null
            else -> PlayableData.CREATOR.createFromParcel(parcel)
        },
                isPlayed = parcel.readInt() != 0,
                isLive = parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<PlayerState?>(size)
    }
}
