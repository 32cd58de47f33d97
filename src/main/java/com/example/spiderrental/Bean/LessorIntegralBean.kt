package com.example.spiderrental.Bean

/** My points: the total in obj and one page of point changes. */
data class LessorIntegralBean(
    val obj: ObjBean = ObjBean(),
    val integral: List<IntegralBean> = listOf()
) {
    data class ObjBean(
        val integral: String = ""
    )

    /** One change; status 1 adds the points, any other value takes them off. */
    data class IntegralBean(
        val remark: String = "",
        val time: String = "",
        val status: Int = 0,
        val integral: String = ""
    )
}
