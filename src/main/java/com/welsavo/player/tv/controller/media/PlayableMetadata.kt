package com.welsavo.player.tv.controller.media

import android.os.Parcelable

/**
 * What a player is asked to load: the data a playable is built from.
 */
interface PlayableMetadata : Parcelable
