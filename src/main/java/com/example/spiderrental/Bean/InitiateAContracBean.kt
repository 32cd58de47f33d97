package com.example.spiderrental.Bean

/** id of the new contract. */
data class InitiateAContracBean(
    val id: String = ""
)
