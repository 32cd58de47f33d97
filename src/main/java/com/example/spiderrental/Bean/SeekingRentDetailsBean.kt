/*
 * Pairs one List1 value with one Obj1 record; both properties are mutable and non-null.
 */
package com.example.spiderrental.Bean

data class SeekingRentDetailsBean(
    var list: List1,
    var obj: Obj1
)
