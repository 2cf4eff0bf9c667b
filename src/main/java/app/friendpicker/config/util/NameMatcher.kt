/*
 * Case-insensitive substring test of a nickname against the search text.
 */
package app.friendpicker.config.util

object NameMatcher {
    fun matches(nickname: String, searchText: String) = nickname.contains(searchText, ignoreCase = true)
}
