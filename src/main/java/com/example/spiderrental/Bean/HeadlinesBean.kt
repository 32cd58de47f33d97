/*
 * Pairs a list of Obj entries with two single Obj entries.
 */
package com.example.spiderrental.Bean

data class HeadlinesBean(
    var obj: List<Obj>,
    var chaozan: Obj,
    var zuixin: Obj
)
