package com.kakao.sdk.partner.friend.model

import android.os.Parcelable
import app.friendpicker.config.FriendPickerDefaults
import kotlinx.android.parcel.Parcelize

/**
 * Friend picker parameter
 *
 * @param pickerFriendType Specify Kakao friend type. See [PickerFriendType]
 * @param pickerFriendFilter Specify filter to hide who you don't want to use
 *                            See [PickerFriendFilter]
 * @param viewAppearance Specify height of friend picker. See [ViewAppearance]
 * @param countryCodes Countries where you want to appear in the country code list
 * @param usingOsFilter Specify the OS in which friends to be appear in the list or disappear in the list
 * @param enableSearch Specify whether to use the search function
 * @param searchPlaceHolder Set text to be appeared when you do not enter search keyword
 * @param enableIndex Specify whether to use A to Z index bar
 * @param showMyProfile Specify whether to display user’s profile
 * @param showFavorite Specify whether to use favorite function
 * @param disableSelectReasons Set tooltip to be displayed if you select the disabled user in the picker list
 * @param maxPickableCount Specify the maximum number of user to pick
 * @param minPickableCount Specify the minimum number of user to pick
 * @param showPickedFriend Specify whether to display your selected friends before the modal is dismissed
 */
@Parcelize
class PickerRequestParams(
    val title: String? = null,
    val pickerFriendOrder: PickerFriendOrder? = null,
    val pickerFriendType: PickerFriendType? = FriendPickerDefaults.defaultFriendType,
    val pickerFriendFilter: PickerFriendFilter? = FriendPickerDefaults.defaultFriendFilter,
    val viewAppearance: ViewAppearance? = FriendPickerDefaults.defaultAppearance,
    val countryCodes: List<String>? = null,
    val usingOsFilter : OsFilter? = FriendPickerDefaults.defaultOsFilter,
    val orientation : PickerOrientation? = FriendPickerDefaults.defaultOrientation,
    val enableSearch: Boolean? = true,
    val searchPlaceHolder: String? = null,
    val enableIndex: Boolean? = true,
    val showMyProfile: Boolean? = true,
    val showFavorite: Boolean? = true,
    val disableSelectReasons: DisableSelectionReason? = null,
    val maxPickableCount: Int? = 30,
    val minPickableCount: Int? = 1,
    val showPickedFriend: Boolean? = true,
    val displayAllProfile: Boolean? = false
) : Parcelable
