package com.example.spiderrental.Bean

/** One page image of a contract preview. */
data class LeaseContractBean(
    val url: String = ""
)
