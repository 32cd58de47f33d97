package com.example.spiderrental.Bean

/** isSelected is screen state only, not sent by the server. */
data class CityBean(
    val id: Int = 0,
    val name: String = "",
    var isSelected: Boolean = false
)
