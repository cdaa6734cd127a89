/*
 * Holds the identity, title, URI and playback progress of one playable item and flattens it into
 * an Android Parcel and back. writeToParcel and PlayableDataCreator must handle the fields in the
 * same order, because the reader takes values back in the sequence they were written. The
 * secondary constructor builds an HTTP item from an HttpPlayable with only a title and URI.
 */
package com.welsavo.app.brivetec.player.controller

import android.os.Parcel
import android.os.Parcelable
import app.player.transmitter.MediaType2
import com.welsavo.player.tv.controller.media.PlayableMetadata
import http.HttpPlayable

data class PlayableData(
    val playableType: MediaType2 = MediaType2.UNKNOWN,
    val dramaId: String? = null,
    val dramaName: String? = null,
    val episodeId: String? = null,
    val episodeName: String? = null,
    val mediaTitle: String? = null,
    val mediaUri: String? = null,
    var mediaPositionMs: Long = 0L,
    var accumulateMs: Long = 0L
) : PlayableMetadata {

    /**
     * This is declared in the class body, so it is left out of equals, hashCode, toString and
     * copy's parameters, and is computed once from playableType when the object is built.
     */
    val isSupported: Boolean =
            playableType != MediaType2.UNSUPPORTED_URI && playableType != MediaType2.UNKNOWN

    /**
     * The drama and episode fields stay null and both counters start at 0, so the item begins at
     * position 0 ms.
     */
    constructor(playable: HttpPlayable) : this(
            playableType = MediaType2.HTTP,
            mediaTitle = playable.name,
            mediaUri = playable.uri().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is written by name so that the reader can rebuild it with valueOf.
        dest.writeString(playableType.name)
        dest.writeString(dramaId)
        dest.writeString(dramaName)
        dest.writeString(episodeId)
        dest.writeString(episodeName)
        dest.writeString(mediaTitle)
        dest.writeString(mediaUri)
        dest.writeLong(mediaPositionMs)
        dest.writeLong(accumulateMs)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayableData> = PlayableDataCreator()
    }

    class PlayableDataCreator : Parcelable.Creator<PlayableData> {
        /**
         * This throws if the stored type string is null or does not match a MediaType2 constant.
         */
        override fun createFromParcel(parcel: Parcel) = PlayableData(
                playableType = MediaType2.valueOf(parcel.readString()!!),
                dramaId = parcel.readString(),
                dramaName = parcel.readString(),
                episodeId = parcel.readString(),
                episodeName = parcel.readString(),
                mediaTitle = parcel.readString(),
                mediaUri = parcel.readString(),
                mediaPositionMs = parcel.readLong(),
                accumulateMs = parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<PlayableData?>(size)
    }
}
