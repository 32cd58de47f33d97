package com.example.spiderrental.Bean

/**
 * Every property sits in the constructor, so the generated equals, hashCode and copy also compare
 * and carry houseStatus and isHead, the only two with defaults (-1, false).
 */
data class Hist(
    var add_time: Int,
    var apartment: String,
    var area: String,
    var bright_spot: String,
    var browse: Int,
    var deposit: Int,
    var describe: String,
    var dir: String,
    var floor: Int,
    var floor_no: String,
    var houes_mat: String,
    var houes_ren: String,
    var houes_type: String,
    var house_area: String,
    var id: Int,
    var is_money: String,
    @get:JvmName("getIs_personal") var is_personal: String,
    var lat: String,
    var litpic: String,
    var litpics: String,
    var lng: String,
    var member_id: Int,
    var mobile: String,
    var money: String,
    var name: String,
    var pay: String,
    var region: String,
    var see_time: String,
    var status: Int,
    var title: String,
    var title_floor: String,
    var video: String,

    @set:JvmName("assignHouseStatus") var houseStatus: Int = -1,
    var isHead: Boolean = false
) {
    fun is_personal() = is_personal
    fun setHouseStatus(v: Int) { houseStatus = v }
    fun setIsHead(v: Boolean) { isHead = v }
}
