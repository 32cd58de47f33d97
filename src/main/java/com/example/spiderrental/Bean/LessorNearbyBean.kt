package com.example.spiderrental.Bean

/** A tenant's rent request near the landlord. */
data class LessorNearbyBean(
    val id: Int = 0,
    val describe: String = "",
    val region: String = "",
    val house_area: String = "",
    val type: String = "",
    val apartment: String = "",
    val houes_ren: String = ""
)
