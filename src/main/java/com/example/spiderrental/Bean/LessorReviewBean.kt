/*
 * The nested objects are all nullable, so a review without reply or author data parses to nulls
 * and callers must check each one.
 */
package com.example.spiderrental.Bean

/** A review; huifuData is the reply, null when none. niming 0 means anonymous. */
data class LessorReviewBean(
    val id: Int = 0,
    val member_id: Int = 0,
    val time: String = "",
    val comment: String = "",
    val niming: Int = 0,
    val huifuData: HuifuDataBean? = null,
    val memberData: MemberDataBean? = null,
    val userData: UserDataBean? = null
) {
    /**
     * user_id comes with the reply text and is 0 when the key is missing.
     */
    data class HuifuDataBean(
        val comment: String = "",
        val user_id: Int = 0
    )

    /**
     * Name and avatar that go with the review.
     */
    data class MemberDataBean(
        val name: String = "",
        val litpic: String = ""
    )

    /**
     * Holds only an avatar address.
     */
    data class UserDataBean(
        val litpic: String = ""
    )
}
