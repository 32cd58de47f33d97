/*
 * Config reply carrying only the entrust string, which is empty when the key is missing.
 */
package com.example.spiderrental.Bean

data class ConfigBean(
    val entrust: String = ""
)
