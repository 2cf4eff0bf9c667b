package com.kakao.sdk.partner.friend.client

import android.content.Context
import app.friendpicker.internal.launch.config.FriendPickerLauncher
import com.kakao.sdk.partner.friend.model.PickerRequestParams
import com.kakao.sdk.partner.friend.model.SelectedUsers

/**
 * Friend picker api client
 * 예를 들어,
 * FriendPickerClient.instance.selectMultiple(...)
 */
class FriendPickerClient {

    /**
     * The lazy delegate creates the shared instance once, on first access, with thread-safe
     * initialization by default.
     */
    companion object {
        @JvmStatic
        val instance: FriendPickerClient by lazy { FriendPickerClient() }
    }

    /**
     * Open friend picker Activity to select multiple friends
     * @param pickerRequestParams PickerRequestParams
     * @param callback Callback
     */
    fun selectMultiple(context: Context, pickerRequestParams: PickerRequestParams, callback: (SelectedUsers?, Throwable?) -> Unit) {
        // A new launcher is built on every call, so no picker state is carried between calls.
        FriendPickerLauncher().launch(context, pickerRequestParams, callback)
    }

    /**
     * Open friend picker Activity to select single friend
     * @param pickerRequestParams PickerRequestParams
     * @param callback Callback
     */
    fun selectSingle(context: Context, pickerRequestParams: PickerRequestParams, callback: (SelectedUsers?, Throwable?) -> Unit) {
        // Single selection in a full Activity; the callback's SelectedUsers type is the same as
        // for multiple selection.
        FriendPickerLauncher(isSingleSelect = true).launch(context, pickerRequestParams, callback)
    }

    /**
     * Open friend picker PopUp to select multiple friends
     * @param pickerRequestParams PickerRequestParams
     * @param callback Callback
     */
    fun selectMultiplePopup(context: Context, pickerRequestParams: PickerRequestParams, callback: (SelectedUsers?, Throwable?) -> Unit) {
        // Multiple selection shown as a popup; only isPopUp differs from selectMultiple.
        FriendPickerLauncher(isPopUp = true).launch(context, pickerRequestParams, callback)
    }

    /**
     * Open friend picker PopUp to select single friend
     * @param pickerRequestParams PickerRequestParams
     * @param callback Callback
     */
    fun selectSinglePopup(context: Context, pickerRequestParams: PickerRequestParams, callback: (SelectedUsers?, Throwable?) -> Unit) {
        // Both flags are set, so single selection is shown as a popup rather than a full Activity.
        FriendPickerLauncher(isSingleSelect = true, isPopUp = true).launch(context, pickerRequestParams, callback)
    }

}
