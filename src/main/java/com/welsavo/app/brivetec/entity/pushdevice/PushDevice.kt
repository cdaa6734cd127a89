package com.welsavo.app.brivetec.entity.pushdevice

import com.google.gson.annotations.SerializedName

/**
 * 推播所用的裝置資訊格式
 */
data class PushDevice (
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("memberId") val memberId: String,
    @SerializedName("fid") val fid: String
)
