package com.kakao.sdk.partner.friend.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 선택한 사용자
 */
@Parcelize
data class SelectedUser(
    val id: Long?,

    val uuid: String?,

    val profileNickname: String?,

    val profileImage: String?,

    /**
     * 즐겨 찾기 친구
     */
    val favorite: Boolean?
) : Parcelable
