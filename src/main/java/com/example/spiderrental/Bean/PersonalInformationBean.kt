/*
 * Only the code and msg of a reply, the same pair that RequestBean has.
 */
package com.example.spiderrental.Bean

data class PersonalInformationBean(
    val code: Int = 0,
    val msg: String = ""
)
