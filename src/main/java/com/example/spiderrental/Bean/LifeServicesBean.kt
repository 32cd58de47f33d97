/*
 * A service link: its name, target url and image, all of them strings.
 */
package com.example.spiderrental.Bean

data class LifeServicesBean(
    val name: String = "",
    val url: String = "",
    val litpic: String = ""
)
