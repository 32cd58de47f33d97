/*
 * One bill linking contract, house, member and user ids to an amount and period.
 */
package com.example.spiderrental.Bean

data class Bill(
    var contract_id: Int,
    var end_time: String,
    var house_id: Int,
    var id: Int,
    var member_id: Int,
    var money: String,
    var sort: String,
    var start_time: String,
    var status: Int,
    var user_id: Int
)
