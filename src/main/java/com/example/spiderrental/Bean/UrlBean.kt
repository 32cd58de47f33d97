/*
 * Reply holding a single url, which is empty when the key is missing.
 */
package com.example.spiderrental.Bean

data class UrlBean(
    val url: String = ""
)
