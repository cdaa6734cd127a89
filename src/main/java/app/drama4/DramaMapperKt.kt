/*
 * Converts several drama-related source types into DramaDetail objects. Each function starts from
 * a fresh DramaDetail and copies only the fields its source provides, so all other fields keep
 * DramaDetail's defaults. Some mappers turn null strings into empty strings so that later string
 * handling does not see null.
 */
package app.drama4

import app.drama3.DramaDetail
import app.drama3.DramaDetail2
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.schedule.ScheduleInfo
import drama.FeedItem

fun DramaDetail2.toDramaEntityFromItem(): DramaDetail = DramaDetail().also {
    it.dramaId = this.dramaId
    // A null title becomes an empty string, so this entry can still be scored in a title search
    // but matches only an empty keyword.
    it.title = this.title ?: ""
    // This source has no image, so the cover is set to an empty string.
    it.coverUrl = ""
}

fun DramaInfo.toDramaEntityFromDramaInfo(): DramaDetail = DramaDetail().also {
    it.dramaId = this.dramaId
    it.title = this.dramaName
    it.description = this.introduction
    it.isVip = this.isVip
    it.coverUrl = this.thumbUrl
    it.verticalCoverUrl = this.thumbVerticalUrl
    it.categoryId = this.categoryId
    it.year = this.year
    it.totalEpisodes = this.episodeTotal
    it.currentEpisodes = this.episodeAvailable
    it.dramaStatus = this.dramaStatus
    it.rating = this.ratingAverage
    it.ratingCount = this.ratingCount
    it.viewCount = this.viewCount
    it.weeklyViewCount = this.viewCountWeekly
    // Only the timestamp value of createAt is stored, not the object itself.
    it.createdAt = this.createAt.time
    it.editorComment = this.editorComment
}

fun ScheduleInfo.toDramaEntityFromSchedule(): DramaDetail = DramaDetail().also {
    // The schedule's ID is turned into a string so that it matches the string IDs used by other
    // DramaDetail objects and by cache lookups.
    it.dramaId = this.dramaId.toString()
    it.title = this.name
    it.coverUrl = this.horizontalPosterUrl
    it.verticalCoverUrl = this.verticalPosterUrl
    it.totalEpisodes = this.totalEps
    it.currentEpisodes = this.currentEps
}

/**
 * FeedItem supplies no usable ID here, so the caller passes it in.
 */
fun FeedItem.toDramaEntityFromSearch(dramaId: String): DramaDetail = DramaDetail().also {
    it.dramaId = dramaId
    it.title = this.dramaName ?: ""
    it.coverUrl = this.posterUrl
    it.verticalCoverUrl = this.verticalPosterUrl ?: ""
    it.totalEpisodes = this.totalEps
    it.currentEpisodes = this.currentEps
    // svod maps to isVip, and areaId maps to categoryId.
    it.isVip = this.svod
    it.categoryId = this.areaId
    it.year = this.year
    // A missing status becomes an empty string, like the title and vertical cover above.
    it.dramaStatus = this.dramaStatus ?: ""
    it.labels = this.labels
}
