package com.example.spiderrental.Bean

/**
 * A landlord's contract. user is the tenant and refund the refund request; either may be null.
 * litpic is the comma-joined signature images, null when there are none.
 */
data class MineContractBean(
    val id: Int = 0,
    val house_id: Int = 0,
    val count: Int = 0,
    val start_time: String = "",
    val end_time: String = "",
    val litpic: String? = null,
    val user: UserBean? = null,
    val house: HouseBean = HouseBean(),
    val refund: RefundBean? = null
) {
    data class UserBean(
        val id: Int = 0,
        val name: String = "",
        val litpic: String = "",
        val score: Int = 0
    )

    data class HouseBean(
        val user_id: Int = 0,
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

    /** status 0 pending, 1 agreed, -1 refused. */
    data class RefundBean(
        val id: Int = 0,
        val status: Int = 0,
        val refund: String = "",
        val money: String = "",
        val time: String = ""
    )
}
