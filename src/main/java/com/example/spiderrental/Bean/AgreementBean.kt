/*
 * Agreement text in a single content string, which stays empty when the reply omits it.
 */
package com.example.spiderrental.Bean

data class AgreementBean(
    val content: String = ""
)
