package com.kakao.sdk.partner.friend.network.model

/**
 * 친구 API가 돌려주는 친구 한 명 (JSON 이름은 snake_case)
 */
data class PickerFriend(
    val id: Long?,
    val uuid: String?,
    val profileNickname: String?,
    val profileThumbnailImage: String?,
    val allowedMsg: Boolean?,
    val favorite: Boolean?,
    val appRegistered: Boolean?,
    val talkOs: String?,
    val ageFiltered: Boolean?
)
