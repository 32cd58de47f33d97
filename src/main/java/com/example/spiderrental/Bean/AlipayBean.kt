package com.example.spiderrental.Bean

/** Whole envelope of a raw Alipay reply; data.data is the order string. */
data class AlipayBean(
    val data: DataBean = DataBean()
) {
    data class DataBean(
        val data: String = ""
    )
}
