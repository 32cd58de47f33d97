package com.example.spiderrental.Bean

/** data is the Alipay order string. */
data class VIPAliPayBean(
    val data: String = ""
)
