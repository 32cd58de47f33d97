/*
 * A help entry: numeric id, title and content, empty by default.
 */
package com.example.spiderrental.Bean

data class ProblemSolvingBean(
    val id: Int = 0,
    val title: String = "",
    val content: String = ""
)
