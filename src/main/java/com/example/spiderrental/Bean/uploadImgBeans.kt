package com.example.spiderrental.Bean

/** src holds the stored paths of the uploaded files, in order. */
data class uploadImgBeans(
    val src: List<String> = listOf()
)
