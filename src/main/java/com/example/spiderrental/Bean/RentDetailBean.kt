package com.example.spiderrental.Bean

/** A tenant's rent request in full; shoucang is not 0 when I have saved it. */
data class RentDetailBean(
    val id: Int = 0,
    val user_id: Int = 0,
    val shoucang: Int = 0,
    val username: String = "",
    val describe: String = "",
    val type: String? = null,
    val apartment: String? = null,
    val region: String? = null,
    val house_area: String? = null,
    val houes_ren: String? = null,
    val member: MemberBean? = null
) {
    data class MemberBean(
        val litpic: String = ""
    )
}
