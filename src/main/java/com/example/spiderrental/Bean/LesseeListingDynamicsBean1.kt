/*
 * The list defaults to empty, so a reply without it gives no news rather than null.
 */
package com.example.spiderrental.Bean

/** Tenant's listing news: houses that match the tenant's requests. */
data class LesseeListingDynamicsBean1(
    val list: List<ListBean> = listOf()
) {
    /**
     * A match puts area beside the house because HouseBean has no area field of its own.
     */
    data class ListBean(
        val area: String = "",
        val house: HouseBean = HouseBean()
    ) {
        /**
         * id is the only numeric field; every display value, money included, is a string.
         */
        data class HouseBean(
            val id: Int = 0,
            val litpic: String = "",
            val title: String = "",
            val bright_spot: String = "",
            val is_personal: String = "",
            val money: String = "",
            val apartment: String = "",
            val dir: String = "",
            val title_floor: String = ""
        )
    }
}
