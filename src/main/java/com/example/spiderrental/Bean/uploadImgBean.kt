package com.example.spiderrental.Bean

/** src is the stored path of the uploaded file. */
data class uploadImgBean(
    val src: String = ""
)
