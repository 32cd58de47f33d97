/*
 * A headline article: its title and content, which are both empty when their keys are missing.
 */
package com.example.spiderrental.Bean

data class HeadlineDetailsBean(
    val title: String = "",
    val content: String = ""
)
