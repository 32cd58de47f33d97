/*
 * Register reply with the user's fields under userInfo; unlike the login data it has no certified
 * flag.
 */
package com.example.spiderrental.Bean

data class RegisterBean(
    val userInfo: UserInfoBean = UserInfoBean()
) {
    data class UserInfoBean(
        val id: Int = 0,
        val is_vip: Int = 0,
        val is_personal: Int = 0,
        val litpic: String = "",
        val name: String = "",
        val mobile: String = ""
    )
}
