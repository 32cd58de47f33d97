/*
 * The capitalized property names match the JSON keys exactly, since no annotation renames them.
 * All nested objects default to empty instances, so missing sections read as empty strings.
 */
package com.example.spiderrental.Bean

/** My appointment as a landlord on a tenant's request (JSON keys RentSeeking and House_area). */
data class MineReservationBean(
    val id: Int = 0,
    val house_id: Int = 0,
    val status: Int = 0,
    val time: String = "",
    val is_see: String = "",
    val RentSeeking: RentSeekingBean = RentSeekingBean(),
    val House_area: HouseAreaBean = HouseAreaBean(),
    val member: MemberBean = MemberBean()
) {
    /**
     * Display fields only; unlike LessorNearbyBean there is no id.
     */
    data class RentSeekingBean(
        val describe: String = "",
        val region: String = "",
        val house_area: String = "",
        val type: String = "",
        val apartment: String = "",
        val houes_ren: String = ""
    )

    /**
     * Only the area name is taken from this object.
     */
    data class HouseAreaBean(
        val name: String = ""
    )

    /**
     * The tenant, with the mobile number needed for contact.
     */
    data class MemberBean(
        val litpic: String = "",
        val name: String = "",
        val mobile: String = ""
    )
}
