/*
 * The WeChat-pay fields without the data wrapper that BaseDataBean uses. package is a Kotlin
 * keyword, so the annotation maps it to packageX.
 */
package com.example.spiderrental.Bean

import com.google.gson.annotations.SerializedName

data class WXRespBean(
    val appid: String = "",
    val partnerid: String = "",
    val prepayid: String = "",
    @SerializedName("package") val packageX: String = "",
    val noncestr: String = "",
    val timestamp: Int = 0,
    val sign: String = ""
)
