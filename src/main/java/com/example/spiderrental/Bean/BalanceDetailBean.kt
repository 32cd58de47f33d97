/*
 * One member balance entry; money and time are stored as strings.
 */
package com.example.spiderrental.Bean

data class BalanceDetailBean(
    var add_time: Int,
    var id: Int,
    var member_id: Int,
    var money: String,
    var qw_id: Int,
    var remark: String,
    var status: Int,
    var time: String
)
