/*
 * A bank option: a numeric id and a display name, which default to 0 and empty.
 */
package com.example.spiderrental.Bean

data class BankBean(
    val id: Int = 0,
    val name: String = ""
)
