package com.example.spiderrental.Bean

/** Temporary upload credentials. */
data class upSecurityTokenBean(
    val accessKeyId: String = "",
    val accessKeySecret: String = "",
    val securityToken: String = "",
    val endpoint: String = "",
    val bucket: String = ""
)
