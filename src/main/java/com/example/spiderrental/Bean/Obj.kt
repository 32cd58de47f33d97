/*
 * Flat record of twelve non-nullable properties; data-class equality compares every one, and time
 * is held as a String.
 */
package com.example.spiderrental.Bean

data class Obj(
    var content: String,
    var desc: String,
    var hits: Int,
    var id: Int,
    var img: String,
    var keywords: String,
    var qw_id: Int,
    var source: String,
    var status: Int,
    var thumb: String,
    var time: String,
    var title: String
)
