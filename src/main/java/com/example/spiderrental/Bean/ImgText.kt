package com.example.spiderrental.Bean

/** A menu row or a selectable icon with its on/off images; some screens name the flag `select`. */
data class ImgText(
    val deployOk: String? = null,
    val deployNo: String? = null,
    val text: String = "",
    var isSelect: Boolean = false
) {
    constructor(text: String) : this(null, null, text, false)
    constructor(text: String, isSelect: Boolean) : this(null, null, text, isSelect)

    var select: Boolean
        get() = isSelect
        @JvmName("setSelectAlias") set(value) { isSelect = value }
}
