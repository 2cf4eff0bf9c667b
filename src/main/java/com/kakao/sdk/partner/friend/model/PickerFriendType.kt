package com.kakao.sdk.partner.friend.model

import com.google.gson.annotations.SerializedName

/**
 * Kakao friend type
 * @property KAKAO_TALK Only Kakao talk user
 * @property KAKAO_STORY Only Kakao story user
 * @property KAKAO_TALK_AND_STORY Both Kakao talk and Kakao story user
 */
enum class PickerFriendType {
    /**
     * These serialized names are what Gson writes and reads, so renaming a constant does not
     * change the wire value.
     */
    @SerializedName("talk") KAKAO_TALK,
    @SerializedName("story") KAKAO_STORY,
    @SerializedName("talkstory") KAKAO_TALK_AND_STORY;
}
