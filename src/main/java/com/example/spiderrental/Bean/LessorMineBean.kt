package com.example.spiderrental.Bean

/** My profile, for both sides. img holds the company papers and may be null. */
data class LessorMineBean(
    val litpic: String = "",
    val name: String = "",
    val username: String = "",
    val tel: String = "",
    val mail: String = "",
    val card_id: String = "",
    val mobile: String = "",
    val money: String? = null,
    val integral: String = "",
    val credit_score: String = "",
    val certified: Int = 0,
    val is_personal: Int = 0,
    val is_vip: Int = 0,
    val is_sign_in: Int = 0,
    val img: ImgBean? = null
) {
    data class ImgBean(
        val business_license: String = "",
        val empower: String = ""
    )
}
