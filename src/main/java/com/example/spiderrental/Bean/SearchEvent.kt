package com.example.spiderrental.Bean

/** EventBus message for the unread badges: search "1" is the tenant side, "2" the landlord side. */
data class SearchEvent(
    val search: String,
    val isUp1: Boolean,
    val isUp2: Boolean
)
