/*
 * Rows the picker list can show: a section header, a friend, or the no-match placeholder.
 */
package com.kakao.sdk.partner.friend.model

sealed class Item {
    data class Header(val title: String) : Item()

    data class User(
        val id: Long?,
        val uuid: String?,
        val nickname: String?,
        val profileImageUrl: String?,
        val disableReason: DisableSelectionReason?,
        val favorite: Boolean?,
        val appRegistered: Boolean?
    ) : Item() {
        /**
         * It is declared outside the constructor, so equals, hashCode and copy ignore it.
         */
        var checked = false
    }

    object EmptySearchResult : Item()
}
