/*
 * Fetches friends over HTTP, blocking the calling thread, and keeps the last parsed list in
 * friends. One Gson instance both writes the query value and reads the snake_case JSON fields.
 */
package app.friendpicker.config

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.kakao.sdk.partner.friend.model.PickerRequestParams
import com.kakao.sdk.partner.friend.network.model.PickerFriend
import java.net.URL

/**
 * Loads the user's friends from the friends API, whose address the host app sets in [apiUrl].
 */
object FriendRepository {
    var apiUrl: String? = null

    var friends: List<PickerFriend> = emptyList()
        private set

    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    fun load(params: PickerRequestParams) {
        // Null params drop out of the query. The friend type is written as its JSON string with
        // the quotes trimmed.
        val query = listOfNotNull(
            params.pickerFriendType?.let { "friend_type=" + gson.toJson(it).trim('"') },
            params.countryCodes?.let { "country_codes=" + it.joinToString(",") }
        )
        // friends changes only after the whole body parses, so a failed read or parse throws and
        // leaves the old list in place.
        friends = gson.fromJson(URL(apiUrl + "?" + query.joinToString("&")).readText(), Array<PickerFriend>::class.java).toList()
    }
}
