/*
 * The nested objects default to empty instances, so a reply without rentSeeking or member still
 * reads as empty strings without null checks.
 */
package com.example.spiderrental.Bean

/** A landlord's appointment on one of my rent requests (JSON key rentSeeking). */
data class LesseeReservationBean(
    val id: Int = 0,
    val status: Int = 0,
    val time: String = "",
    val mobile: String = "",
    val is_see: String = "",
    val rentSeeking: RentSeekingBean = RentSeekingBean(),
    val member: MemberBean = MemberBean()
) {
    /**
     * Only the display fields of the request; there is no id here, so this entry alone cannot
     * refer back to the request.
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
     * The landlord who made the appointment: avatar and name only.
     */
    data class MemberBean(
        val litpic: String = "",
        val name: String = ""
    )
}
