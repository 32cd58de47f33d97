package com.example.spiderrental.Bean

/** A saved bank card. */
data class LessorBankListBean(
    val id: Int = 0,
    val opening_bank: String = "",
    val card: String = ""
)
