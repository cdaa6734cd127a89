/*
 * Lists the cancel-reason categories, each with a fixed lowercase jsonKey.
 */
package com.welsavo.app.brivetec.entity.ownership

enum class CancelReasonList(val jsonKey: String) {
    VIP("vip"),

    THEME("theme"),
}
