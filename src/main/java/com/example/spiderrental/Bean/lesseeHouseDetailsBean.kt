package com.example.spiderrental.Bean

/**
 * A house in full, for tenants. member_id is the landlord; shoucang is not 0 when I have saved it;
 * status 1 means it can be booked.
 */
data class lesseeHouseDetailsBean(
    val id: Int = 0,
    val member_id: Int = 0,
    val shoucang: Int = 0,
    val status: Int = 0,
    val video: String = "",
    val litpics: String = "",
    val bright_spot: String = "",
    val houes_mat: String = "",
    val lat: String = "",
    val lng: String = "",
    val litpic: String = "",
    val title: String = "",
    val is_personal: String = "",
    val money: String = "",
    val deposit: String = "",
    val time: String = "",
    val area: String = "",
    val apartment: String = "",
    val dir: String = "",
    val houes_type: String = "",
    val houes_ren: String = "",
    val title_floor: String = "",
    val see_time: String = "",
    val house_area: String = "",
    val describe: String = "",
    val browse: String = "",
    val pay: String = "",
    val floor: String = ""
)
