package app.friendpicker.config.util

import com.kakao.sdk.partner.friend.model.Item

/**
 * Orders users by nickname, ignoring case; a missing nickname comes first.
 */
class FriendComparator : Comparator<Item.User> {
    /**
     * Two null nicknames compare equal, as do names that differ only in case.
     */
    override fun compare(a: Item.User, b: Item.User) =
        nullsFirst(String.CASE_INSENSITIVE_ORDER).compare(a.nickname, b.nickname)
}
