/*
 * One entry of the tenant's appointment list. A missing house key falls back to an empty
 * HouseBean, so its fields read as empty strings, while member needs a null check first.
 */
package com.example.spiderrental.Bean

/** A tenant's house-viewing appointment; member (the landlord) may be null. */
data class LeesseeMyWaterFeeBean(
    val id: Int = 0,
    val house_id: Int = 0,
    val status: Int = 0,
    val time: String = "",
    val is_see: String = "",
    val house: HouseBean = HouseBean(),
    val member: MemberBean? = null
) {
    /**
     * Every house figure, money and area included, is a string, so any arithmetic on them means
     * parsing first.
     */
    data class HouseBean(
        val litpic: String = "",
        val title: String = "",
        val bright_spot: String = "",
        val is_personal: String = "",
        val area: String = "",
        val apartment: String = "",
        val dir: String = "",
        val title_floor: String = "",
        val money: String = ""
    )

    /**
     * Carries the landlord's mobile, which the tenant's list needs for contact.
     */
    data class MemberBean(
        val name: String = "",
        val mobile: String = "",
        val litpic: String = ""
    )
}
