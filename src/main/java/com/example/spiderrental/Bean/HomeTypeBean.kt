package com.example.spiderrental.Bean

/** isSelected is screen state only; some screens name the same flag `selected`. */
data class HomeTypeBean(
    var id: Int = 0,
    var name: String = "",
    val img: String = "",
    val litpic: String = "",
    var isSelected: Boolean = false
) {
    var selected: Boolean
        get() = isSelected
        @JvmName("setSelectedAlias") set(value) { isSelected = value }
}
