package com.example.spiderrental.Bean

/** A tenant's viewing appointment on one of my houses; house and member may be null. */
data class ReservationBean(
    val id: Int = 0,
    val house_id: Int = 0,
    val status: Int = 0,
    val time: String = "",
    val mobile: String = "",
    val is_see: String = "",
    val house: HouseBean? = null,
    val member: MemberBean? = null
) {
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

    data class MemberBean(
        val litpic: String = "",
        val name: String = ""
    )
}
