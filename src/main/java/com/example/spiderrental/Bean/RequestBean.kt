package com.example.spiderrental.Bean

/**
 * The whole {code, msg} envelope of a raw response; BaseActivity (Java) reads getCode()/getMsg().
 */
data class RequestBean(
    val code: Int = 0,
    val msg: String = ""
)
