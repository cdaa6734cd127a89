/*
 * Parcelable set of tags split into user, top and other lists, with a merge of user and top tags.
 */
package com.welsavo.app.brivetec.entity.jallezo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DramaTagsEnvelop(
        val user: List<JalleZo> = listOf(),
        val top: List<JalleZo> = listOf(),
        val other: List<JalleZo> = listOf()
) : Parcelable {
    fun getUserPlusTop(): List<JalleZo> {
        // contains uses JalleZo equality by id, so a user tag sharing an id with a top tag is
        // dropped, as are empty placeholders.
        val userPlusTop = user.filterNot { it.isEmptyItem() || top.contains(it) } + top
        // Empty placeholders are removed only when two or more items remain, so a lone empty top
        // item is still returned.
        return if (userPlusTop.size > 1) userPlusTop.filter { !it.isEmptyItem() }
        else userPlusTop
    }
}
