package com.example.spiderrental.Bean

/** Whole envelope of the raw tenant contract list (contract/contract). */
data class PendingContractBean(
    val data: List<DataBean> = listOf()
) {
    /**
     * A tenant's contract. member is the landlord, null when unknown; refund is the refund request,
     * sent as null when there is none. litpic is the comma-joined signature images, or null.
     */
    data class DataBean(
        val id: Int = 0,
        val house_id: Int = 0,
        val count: Int = 0,
        val start_time: String = "",
        val end_time: String = "",
        val litpic: String? = null,
        val house: HouseBean = HouseBean(),
        val member: MemberBean? = null,
        val refund: RefundBean? = null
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
            val id: Int = 0,
            val name: String = "",
            val litpic: String = "",
            val score: Int = 0
        )

        /** dic is the chosen refund reason. */
        data class RefundBean(
            val id: Int = 0,
            val status: Int = 0,
            val refund: String = "",
            val money: String = "",
            val time: String = "",
            val comment: String? = null,
            val dic: DicBean = DicBean()
        ) {
            data class DicBean(
                val id: Int = 0
            )
        }
    }
}
