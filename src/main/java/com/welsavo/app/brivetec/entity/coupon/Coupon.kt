/*
 * Holds a coupon's string fields; each defaults to empty, so Coupon() needs no arguments.
 */
package com.welsavo.app.brivetec.entity.coupon

import java.io.Serializable

data class Coupon(val thumbUrl: String = "", val code: String = "", val title: String = "",
                  val description: String = "", val type: String = "",
                  val redirectUrl: String = "") : Serializable
