package com.kakao.sdk.partner.friend.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 선택할 수 없는 친구를 눌렀을 때 보여 줄 안내
 */
@Parcelize
data class DisableSelectionReason(
    val msg: String
) : Parcelable
