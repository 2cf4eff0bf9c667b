/*
 * Holds the friend picker's screen state. It turns repository friends into Item.User rows, filters
 * them by OS, sorts them, and answers searches by posting new lists to itemsLiveData. loadFriends
 * and loadFriendsByAge both append to allUsers and favoriteUsers without clearing them. search
 * matches against allUsers and restores allItems when the query is blank. toSelectedUser turns a
 * row back into a result entry, hiding the nickname and image when the user is locked.
 */
package friend.picker

import android.content.Context
import android.os.ResultReceiver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.friendpicker.config.FriendPickerDefaults
import app.friendpicker.config.FriendRepository
import app.friendpicker.config.util.FriendComparator
import app.friendpicker.config.util.NameMatcher
import com.kakao.sdk.partner.friend.model.Item
import com.kakao.sdk.partner.friend.model.OsFilter
import com.kakao.sdk.partner.friend.model.PickerRequestParams
import com.kakao.sdk.partner.friend.model.SelectedUser
import com.kakao.sdk.partner.friend.network.model.PickerFriend
import com.kakao.sdk.v2.partner.friend.R
import java.util.Locale
import kotlin.properties.Delegates

internal class PickerViewModel(
    val resultReceiver: ResultReceiver,
    val param: PickerRequestParams,
    val allowMultiple: Boolean,
    val allowSearch: Boolean
) : ViewModel() {
    val allItems = mutableListOf<Item>()
    val ageFilteredUsers = mutableListOf<Item.User>()
    val favoriteUsers = mutableListOf<Item.User>()
    val allUsers = mutableListOf<Item.User>()
    val itemsLiveData = MutableLiveData<List<Item>>()
    val usersLiveData = MutableLiveData<List<Item.User>>()
    /**
     * Starts at READY so observers get a state before any search runs.
     */
    val stateLiveData = MutableLiveData<SearchState>().apply { value = SearchState.READY }
    val loadingLiveData = MutableLiveData<Boolean>()

    val friendSource = FriendRepository
    // 친구 목록을 표시 옵션
    var pickerOrder = param.pickerFriendOrder
    var showMyProfile: Boolean by Delegates.notNull()
    var showFavorite: Boolean by Delegates.notNull()
    var osFilter: OsFilter by Delegates.notNull()
    var disableReason = param.disableSelectReasons
    var displayAllProfile: Boolean by Delegates.notNull()
    val friendComparator = FriendComparator()

    /**
     * The notNull delegates throw if read before they are set, so every one of them is assigned
     * here from the request params, with fallbacks when a param is null.
     */
    init {
        showMyProfile = param.showMyProfile ?: true
        showFavorite = param.showFavorite ?: true
        osFilter = param.usingOsFilter ?: FriendPickerDefaults.defaultOsFilter
        displayAllProfile = param.displayAllProfile ?: false
    }

    fun search(context: Context, searchText: String) {
        when {
            searchText.isBlank() -> {
                // setValue dispatches synchronously, so active observers see DONE before the state
                // goes back to READY.
                stateLiveData.value = SearchState.DONE
                stateLiveData.value = SearchState.READY
                itemsLiveData.value = allItems
            }
            else -> {
                stateLiveData.value = SearchState.SEARCHING

                // The header is always the first entry, so the list size counts matches plus one.
                val items = mutableListOf<Item>(
                    Item.Header(context.getString(R.string.search_result))
                ).apply {
                    addAll(allUsers.filter {
                        // A null nickname is matched as an empty string.
                        NameMatcher.matches(it.nickname ?: "", searchText)
                    })
                    // A size of 1 means only the header is left, so the list becomes a single
                    // EmptySearchResult row.
                    if (size == 1) {
                        clear()
                        add(Item.EmptySearchResult)
                    }
                }
                itemsLiveData.value = items
            }
        }
    }

    fun PickerFriend.toUser() =
        Item.User(
            id = id,
            uuid = uuid,
            nickname = profileNickname,
            profileImageUrl = profileThumbnailImage,
            disableReason = if (allowedMsg == true) {
                null
            } else {
                disableReason
            },
            favorite = favorite,
            appRegistered = appRegistered
        )

    fun Item.User.toSelectedUser(isLocked: Boolean): SelectedUser {
        return SelectedUser(
            id = if (appRegistered == true) id else null,
            uuid = uuid,
            profileNickname = if (isLocked) {
                val nick = nickname ?: ""
                // Length 1 stays as it is, and "abc" becomes "a*c". Otherwise the lookbehind keeps
                // the first length/2 characters, so "abcd" becomes "ab**" and "abcde" becomes
                // "ab***".
                when (nick.length) {
                    1 -> {
                        nick
                    }
                    3 -> {
                        "${nick[0]}*${nick[2]}"
                    }
                    else -> {
                        // mask every character after the first half
                        nick.replace(Regex("(?<=.{${nick.length / 2}})."), "*")
                    }
                }
            } else {
                nickname
            },
            profileImage = if (isLocked) {
                null
            } else {
                profileImageUrl
            },
            favorite = if (appRegistered == true) {
                favorite
            } else {
                null
            }
        )
    }

    fun loadFriends() {
        friendSource.friends.filter {
            // talkOs is compared with the lowercased enum name, and OsFilter.ALL skips the check.
            osFilter == OsFilter.ALL || it.talkOs == osFilter.name.lowercase(Locale.getDefault())
        }.forEach {
            val user = it.toUser()

            if (it.favorite == true) {
                favoriteUsers.add(user)
            }

            allUsers.add(user)
        }

        // Sorting runs once after all rows are added; favoriteUsers stays in repository order.
        allUsers.sortWith(friendComparator)
    }

    // age-filtered friends are listed before the others
    fun loadFriendsByAge() {
        val ages = mutableListOf<Item.User>()
        val noAges = mutableListOf<Item.User>()

        friendSource.friends.filter {
            osFilter == OsFilter.ALL || it.talkOs == osFilter.name.lowercase(Locale.getDefault())
        }.forEach {
            val user = it.toUser()

            if (it.ageFiltered == true) {
                ages.add(user)
            } else {
                noAges.add(user)
            }

            if (it.favorite == true) {
                favoriteUsers.add(user)
            }
        }
        // Each group is sorted on its own and then appended, so age-filtered friends come first
        // whatever the comparator says.
        ages.sortWith(friendComparator)
        noAges.sortWith(friendComparator)
        allUsers.addAll(ages)
        allUsers.addAll(noAges)
    }

    fun setUserChecked(user: Item.User, checked: Boolean) {
        // A user can appear twice in allItems, so both the first and the last equal entry are
        // updated. The user must be present, or an index of -1 makes the access throw.
        val firstIndex = allItems.indexOfFirst { it == user }
        val lastIndex = allItems.indexOfLast { it == user }

        (allItems[firstIndex] as Item.User).checked = checked
        (allItems[lastIndex] as Item.User).checked = checked
    }
}
