/*
 * Gson parses this from the house-detail reply. Each nested object defaults to an empty instance,
 * so a missing section reads as empty strings, never null. Editing screens can take labels from
 * obj and the values to send back from list.
 */
package com.example.spiderrental.Bean

/** One of my houses: obj holds display text, list the raw ids and paths (one object, not a list). */
data class ListingDetailsBean(
    val obj: ObjBean = ObjBean(),
    val list: ListBean = ListBean(),
    val member: MemberBean = MemberBean()
) {
    /**
     * All fields are strings, lat and lng included, and they default to empty, so they must be
     * parsed before any map use, and empty values need handling.
     */
    data class ObjBean(
        val litpic: String = "",
        val video: String = "",
        val litpics: String = "",
        val bright_spot: String = "",
        val houes_mat: String = "",
        val house_contract: String = "",
        val lat: String = "",
        val lng: String = "",
        val title_floor: String = "",
        val area: String = "",
        val time: String = "",
        val title: String = "",
        val is_personal: String = "",
        val apartment: String = "",
        val houes_type: String = "",
        val dir: String = "",
        val houes_ren: String = "",
        val see_time: String = "",
        val house_area: String = "",
        val region: String = "",
        val pay: String = "",
        val describe: String = "",
        val is_money: String = "",
        val money: String = "",
        val browse: String = "",
        val name: String = "",
        val mobile: String = "",
        val floor_no: String = "",
        val floor: String = "",
        val deposit: String = ""
    )

    /** Ids as strings; bright_spot holds comma-joined ids. */
    data class ListBean(
        val houes_type: String = "",
        val region: String = "",
        val apartment: String = "",
        val pay: String = "",
        val dir: String = "",
        val houes_ren: String = "",
        val video: String = "",
        val litpic: String = "",
        val litpics: String = "",
        val house_contract: String = "",
        val bright_spot: String = ""
    )

    /**
     * Here is_personal is an Int, while in ObjBean the same key is display text; score is a
     * string.
     */
    data class MemberBean(
        val litpic: String = "",
        val name: String = "",
        val score: String = "",
        val is_personal: Int = 0
    )
}
