/*
 * Holds one schedule's titles, type, info entries, channel list and week list; every field is
 * nullable and defaults to null.
 */
package com.welsavo.app.brivetec.entity.schedule

data class Schedule(
    val title: String? = null,
    val subTitle: String? = null,
    val type: String? = null,
    val info: List<ScheduleInfo>? = null,
    val channelList: List<String>? = null,
    val weekList: List<String>? = null,
)
