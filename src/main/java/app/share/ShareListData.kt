/*
 * Row data for the share list; itemStyle marks a row as a holder, member or add entry, and
 * accountId alone can be reassigned.
 */
package app.share

import android.graphics.drawable.Drawable

data class ShareListData(
    var accountId: String?,
    val background: Drawable?,
    val photo: Int,
    val name: String?,
    val nameState: String?,
    val email: String?,
    val itemStyle: ShareItemStyle
) {
    enum class ShareItemStyle {
        HOLDER,
        MEMBER,
        ADD
    }
}
