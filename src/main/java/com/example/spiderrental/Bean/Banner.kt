/*
 * Banner image address; img is nullable and stays null when the reply has no image.
 */
package com.example.spiderrental.Bean

data class Banner(
    val img: String? = null
)
