package com.example.spiderrental.Bean

/** My credit score in obj and one page of score changes, shaped like the point changes. */
data class LessorCreditBean(
    val obj: ObjBean = ObjBean(),
    val integral: List<IntegralBean> = listOf()
) {
    data class ObjBean(
        val credit_score: String = ""
    )

    /** One change; status 1 adds, any other value takes off. */
    data class IntegralBean(
        val remark: String = "",
        val time: String = "",
        val status: Int = 0,
        val integral: String = ""
    )
}
