/*
 * Pairs an experiment id with a group id and an expiry time, annotated so Gson maps each field to
 * the JSON name shown.
 */
package com.welsavo.app.brivetec.entity.analytics

import java.io.Serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AbGroupEnvelop(
    @field:SerializedName("expId") @field:Expose val expId: String,
    @field:SerializedName("groupId") @field:Expose val groupId: String,
    @field:SerializedName("expiredAt") @field:Expose val expiredAt: Long = 0L
) : Serializable
