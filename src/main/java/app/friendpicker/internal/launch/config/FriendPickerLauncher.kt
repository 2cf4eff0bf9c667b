/*
 * Starts the picker activity with the request and the mode flags as intent extras, plus a
 * ResultReceiver for the answer. The receiver's handler is bound to the main looper, so the
 * callback runs on the main thread and gets either the selected users or an error.
 */
package app.friendpicker.internal.launch.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import com.kakao.sdk.partner.friend.model.PickerRequestParams
import com.kakao.sdk.partner.friend.model.SelectedUsers
import friend.picker.FriendPickerActivity

/**
 * Opens the picker screen and hands its result to the callback on the main thread.
 */
class FriendPickerLauncher(private val isSingleSelect: Boolean = false, private val isPopUp: Boolean = false) {

    fun launch(context: Context, params: PickerRequestParams, callback: (SelectedUsers?, Throwable?) -> Unit) {
        val receiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
                // The bundle is unmarshalled here, so it needs a class loader that can resolve the
                // app's Parcelable and exception classes.
                resultData.classLoader = javaClass.classLoader
                if (resultCode == Activity.RESULT_OK) {
                    callback(resultData.getParcelable(FriendPickerActivity.USERS), null)
                } else {
                    callback(null, resultData.getSerializable(FriendPickerActivity.ERROR) as Throwable)
                }
            }
        }
        val intent = Intent(context, FriendPickerActivity::class.java)
            .putExtra(FriendPickerActivity.PARAMS, params)
            .putExtra(FriendPickerActivity.SINGLE, isSingleSelect)
            .putExtra(FriendPickerActivity.POPUP, isPopUp)
            .putExtra(FriendPickerActivity.RECEIVER, receiver)
        // Starting an activity from a non-Activity context, such as the application context the
        // test passes, requires a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
