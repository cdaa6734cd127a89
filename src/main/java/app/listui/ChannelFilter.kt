/*
 * Carries a channel id and chosen option keys alongside the inherited sort, order and genre
 * settings.
 */
package app.listui

class ChannelFilter(
    val channelId: Int,
    sortType: String,
    orderType: String,
    genre: String,
    val selectedOptionKeys: List<String>
) : FilterSelection(sortType, orderType, genre)
