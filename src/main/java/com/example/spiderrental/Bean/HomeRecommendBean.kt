package com.example.spiderrental.Bean

/** Landlord home: the hot-spot image and id, and the recommended rent requests. */
data class HomeRecommendBean(
    val list: List<ListBean> = listOf(),
    val img: String = "",
    val hotspot_id: String? = null
) {
    /** A tenant's rent request. */
    data class ListBean(
        val id: Int = 0,
        val describe: String = "",
        val region: String = "",
        val house_area: String = "",
        val type: String = "",
        val houes_type: String = "",
        val apartment: String = "",
        val houes_ren: String = "",
        val username: String = "",
        val memberData: MemberDataBean? = null
    ) {
        data class MemberDataBean(
            val litpic: String = ""
        )
    }
}
