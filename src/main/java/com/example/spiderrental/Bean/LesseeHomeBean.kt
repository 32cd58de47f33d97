package com.example.spiderrental.Bean

/** Tenant home: the hot-spot image and id, and the recommended houses. */
data class LesseeHomeBean(
    val list: List<ListBean> = listOf(),
    val img: String = "",
    val hotspot_id: String = ""
) {
    /** A house. */
    data class ListBean(
        val id: Int = 0,
        val litpic: String = "",
        val title: String = "",
        val bright_spot: String = "",
        val is_personal: String = "",
        val area: String = "",
        val apartment: String = "",
        val dir: String = "",
        val title_floor: String = "",
        val floor: String = "",
        val money: String = ""
    )
}
