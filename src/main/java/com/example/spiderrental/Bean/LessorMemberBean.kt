package com.example.spiderrental.Bean

/** money is the membership price; body is HTML. */
data class LessorMemberBean(
    val money: String = "",
    val body: String = ""
)
