/*
 * Holds one area record: name, address parts, string coordinates and integer status and type
 * codes.
 */
package com.example.spiderrental.Bean

data class AreaBean(
    var add_time: Int,
    var address: String,
    var city: String,
    var county: String,
    var id: Int,
    var lat: String,
    var lng: String,
    var name: String,
    var province: String,
    var qw_id: Int,
    var status: Int,
    var type: Int
)
