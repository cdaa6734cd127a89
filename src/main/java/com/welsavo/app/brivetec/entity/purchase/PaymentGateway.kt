/*
 * Gson model of a payment gateway with its id, display name and code, Serializable like the other
 * purchase entities.
 */
package com.welsavo.app.brivetec.entity.purchase

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentGateway(

    // id
    @Expose
    @SerializedName("id") val id: Int,

    // 標題文字
    @Expose
    @SerializedName("name") val name: String,

    // 代碼
    @Expose
    @SerializedName("code") val code: String
) : Serializable
