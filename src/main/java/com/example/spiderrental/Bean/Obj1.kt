/*
 * Mutable data class of one record's scalar fields, with lat and lng kept as strings rather than
 * numbers; generated equals, hashCode and copy cover all nineteen constructor properties.
 */
package com.example.spiderrental.Bean

data class Obj1(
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
    var pay: String,
    var region: String,
    var status: Int,
    var type: String,
    var user_id: Int,
    var username: String
)
