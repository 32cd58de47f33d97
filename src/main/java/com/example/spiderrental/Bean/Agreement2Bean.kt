/*
 * Agreement reply holding one content string, which stays empty when the key is missing.
 */
package com.example.spiderrental.Bean

data class Agreement2Bean(
    val content: String = ""
)
