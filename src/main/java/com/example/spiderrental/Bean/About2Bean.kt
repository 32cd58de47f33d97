/*
 * A parsed reply holding one text body, which stays empty when the key is missing.
 */
package com.example.spiderrental.Bean

data class About2Bean(
    val body: String = ""
)
