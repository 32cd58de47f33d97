/*
 * Both lists default to empty, so a landlord with no houses or no matches gets empty lists, not
 * null.
 */
package com.example.spiderrental.Bean

/** obj: my houses; list: rent requests that match them. */
data class LessorMineHoseBean(
    val obj: List<ObjBean> = listOf(),
    val list: List<ListBean> = listOf()
) {
    /**
     * One of my houses with a numeric id and status; price, deposit, areas and floors are all
     * strings.
     */
    data class ObjBean(
        val id: Int = 0,
        val status: Int = 0,
        val litpic: String = "",
        val title: String = "",
        val is_personal: String = "",
        val bright_spot: String = "",
        val area: String = "",
        val apartment: String = "",
        val dir: String = "",
        val title_floor: String = "",
        val floor: String = "",
        val house_area: String = "",
        val money: String = "",
        val deposit: String = ""
    )

    /**
     * A matching rent request, in the same field set as LessorNearbyBean.
     */
    data class ListBean(
        val id: Int = 0,
        val describe: String = "",
        val region: String = "",
        val house_area: String = "",
        val type: String = "",
        val apartment: String = "",
        val houes_ren: String = ""
    )
}
