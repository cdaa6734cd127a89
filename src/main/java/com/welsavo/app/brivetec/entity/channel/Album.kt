/*
 * Holds an album's poster, episode, view and rating data as an immutable value that can be used
 * wherever a PlacementItem is expected and written with java.io serialization.
 */
package com.welsavo.app.brivetec.entity.channel

import com.welsavo.app.brivetec.entity.Label
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor field, including labels; Java
 * serialization fails unless each Label is also serializable.
 */
data class Album(
    val dramaId: Int,
    val name: String,
    val verticalPosterUrl: String,
    val posterUrl: String,
    val year: Int,
    val svod: Boolean,
    val introduction: String,
    val totalEps: Int,
    val currentEps: Int,
    val totalViews: String,
    val weeklyViews: Int,
    val labels: List<Label>,
    val contentRatingId: Int,
    val contentRatingAge: Int,
    val contentRatingName: String,
    val type: String,
    /**
     * 電視劇更新集數
     */
    val releasedEpsCount: Int
) : PlacementItem, Serializable
