package com.example.spiderrental.Bean

/**
 * A saved item: a house (tenant side, with its landlord in member) or a rent request
 * (landlord side, in rent_seeking). The part that does not apply is null.
 */
data class LessorCollection(
    val house_id: Int = 0,
    val house: HouseBean? = null,
    val member: MemberBean? = null,
    val rent_seeking: RentSeekingBean? = null
) {
    data class HouseBean(
        val litpic: String = "",
        val title: String = "",
        val is_personal: String = "",
        val bright_spot: String = "",
        val area: String = "",
        val money: String = "",
        val apartment: String = "",
        val dir: String = "",
        val title_floor: String = ""
    )

    data class MemberBean(
        val litpic: String = "",
        val name: String = ""
    )

    data class RentSeekingBean(
        val id: Int = 0,
        val describe: String = "",
        val region: String = "",
        val house_area: String = "",
        val type: String = "",
        val apartment: String = "",
        val houes_ren: String = ""
    )
}
