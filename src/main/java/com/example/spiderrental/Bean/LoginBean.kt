package com.example.spiderrental.Bean

/** Whole envelope of the raw login reply; code 1 is success. */
data class LoginBean(
    val code: Int = 0,
    val msg: String = "",
    val data: DataBean = DataBean()
) {
    data class DataBean(
        val id: Int = 0,
        val is_vip: Int = 0,
        val certified: Int = 0,
        val is_personal: Int = 0,
        val litpic: String = "",
        val name: String = "",
        val mobile: String = ""
    )
}
