package com.example.spiderrental.Bean

/** Every option list of the search filters and forms; screens prepend their own "不限" entry. */
data class AllHouseTypeBean(
    val houes_type: MutableList<HomeTypeBean> = ArrayList(),
    val apartment: MutableList<HomeTypeBean> = ArrayList(),
    val money: MutableList<HomeTypeBean> = ArrayList(),
    val houes_ren: MutableList<HomeTypeBean> = ArrayList(),
    val dir: MutableList<HomeTypeBean> = ArrayList(),
    val pay: MutableList<HomeTypeBean> = ArrayList()
)
