/*
 * Holds a flat record of nineteen properties, all declared non-nullable; lat and lng are kept as
 * strings, so numeric use needs parsing.
 */
package com.example.spiderrental.Bean

/**
 * As a data class, equals, hashCode and copy cover every property.
 */
data class List1(
    var add_time: Int,
    var apartment: String,
    var browse: Int,
    var describe: String,
    var dir: String,
    var houes_ren: String,
    var house_area: String,
    var id: Int,
    var lat: String,
    var lng: String,
    var member_id: Int,
    var mobile: String,
    var money: Int,
    var pay: Int,
    var region: String,
    var status: Int,
    var type: String,
    var user_id: Int,
    var username: String
)
