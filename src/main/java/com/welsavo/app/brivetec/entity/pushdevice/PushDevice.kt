package com.welsavo.app.brivetec.entity.pushdevice

import com.google.gson.annotations.SerializedName as c_2

/**
 * 推播所用的裝置資訊格式
 */
data class PushDevice (
    @c_2("deviceId") val deviceId: String,
    @c_2("memberId") val memberId: String,
    @c_2("fid") val fid: String
)
