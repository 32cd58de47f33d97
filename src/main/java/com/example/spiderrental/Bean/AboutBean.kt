/*
 * A parsed reply with a single body string, which defaults to empty when the key is missing.
 */
package com.example.spiderrental.Bean

data class AboutBean(
    val body: String = ""
)
