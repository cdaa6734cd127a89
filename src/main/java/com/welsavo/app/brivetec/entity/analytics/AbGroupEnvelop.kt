package com.welsavo.app.brivetec.entity.analytics

import java.io.Serializable

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * expiredAt defaults to 0 when absent; expId and groupId are required.
 */
data class AbGroupEnvelop(
    @field:c_2("expId") @field:a_2 val expId: String,
    @field:c_2("groupId") @field:a_2 val groupId: String,
    @field:c_2("expiredAt") @field:a_2 val expiredAt: Long = 0L
) : Serializable
