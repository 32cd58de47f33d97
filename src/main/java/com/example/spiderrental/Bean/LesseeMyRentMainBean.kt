/*
 * Both lists default to empty, so a reply that omits either key yields an empty list instead of
 * null.
 */
package com.example.spiderrental.Bean

/** list: houses matched to me; obj: my rent requests. */
data class LesseeMyRentMainBean(
    val list: List<ListBean> = listOf(),
    val obj: List<ObjBean> = listOf()
) {
    /**
     * A matched house; every display field, money included, is held as a string, and id is the
     * only number.
     */
    data class ListBean(
        val id: Int = 0,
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

    /**
     * One of my rent requests; unlike the house entries it carries an int status, with its values
     * left to the server.
     */
    data class ObjBean(
        val id: Int = 0,
        val status: Int = 0,
        val describe: String = "",
        val region: String = "",
        val house_area: String = "",
        val type: String = "",
        val apartment: String = "",
        val houes_ren: String = ""
    )
}
