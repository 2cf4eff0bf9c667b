package com.kakao.sdk.partner.friend.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 선택한 사용자 목록
 */
@Parcelize
data class SelectedUsers(
    val totalCount: Int,

    val users: List<SelectedUser>?
) : Parcelable
