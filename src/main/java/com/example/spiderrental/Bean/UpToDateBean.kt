package com.example.spiderrental.Bean

/** version is compared with the app's versionCode; down_app is the download address. */
data class UpToDateBean(
    val version: Int = 0,
    val down_app: String = ""
)
