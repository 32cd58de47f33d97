package com.example.spiderrental.Bean

/** A comment message; huifu is the reply, null when none. niming 0 means anonymous. */
data class NewsBean(
    val comment: String = "",
    val time: String = "",
    val niming: Int = 0,
    val litpic: String = "",
    val user_litpic: String = "",
    val user_name: String = "",
    val huifu: HuifuBean? = null
) {
    data class HuifuBean(
        val comment: String = ""
    )
}
