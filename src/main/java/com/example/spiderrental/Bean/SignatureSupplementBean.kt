/*
 * Dates and the house for a contract that needs signing. The dates default to empty, while house
 * stays null when absent and needs a check.
 */
package com.example.spiderrental.Bean

data class SignatureSupplementBean(
    val start_time: String = "",
    val end_time: String = "",
    val house: HouseBean? = null
) {
    /**
     * Display fields only, with no id; money and area are strings.
     */
    data class HouseBean(
        val litpic: String = "",
        val title: String = "",
        val area: String = "",
        val apartment: String = "",
        val dir: String = "",
        val title_floor: String = "",
        val money: String = ""
    )
}
