package com.example.spiderrental.Bean

/** Tenant's listing-news summary: the unread count and the latest news. */
data class ListingDynamicsBean1(
    val count: Int = 0,
    val list: List<ListBean> = listOf()
) {
    data class ListBean(
        val message: String = "",
        val time: String = ""
    )
}
