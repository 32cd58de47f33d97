package com.example.spiderrental.Bean

/** A comparable house shown by the price assessment. */
data class HousePriceAssessmentBean(
    val litpic: String = "",
    val title: String = "",
    val is_personal: String = "",
    val bright_spot: String = "",
    val area: String = "",
    val apartment: String = "",
    val dir: String = "",
    val title_floor: String = "",
    val money: String = ""
)
