/*
 * End-to-end Robolectric checks of the picker. open queues one MockWebServer response, points
 * FriendRepository at it, calls a FriendPickerClient select method, and builds the activity from
 * the intent that call started. It then polls until rows or an error appear. Helpers render rows
 * and tap by nickname, and the callback's users and error land in fields the assertions read.
 */
package friend.picker

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.friendpicker.config.FriendRepository
import com.kakao.sdk.partner.friend.client.FriendPickerClient
import com.kakao.sdk.partner.friend.model.DisableSelectionReason
import com.kakao.sdk.partner.friend.model.Item
import com.kakao.sdk.partner.friend.model.OsFilter
import com.kakao.sdk.partner.friend.model.PickerFriendOrder
import com.kakao.sdk.partner.friend.model.PickerRequestParams
import com.kakao.sdk.partner.friend.model.SelectedUser
import com.kakao.sdk.partner.friend.model.SelectedUsers
import com.kakao.sdk.v2.partner.friend.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Plays the host app: opens the picker through FriendPickerClient against friends that MockWebServer serves. */
@RunWith(RobolectricTestRunner::class)
class FriendPickerTest {
    /**
     * JUnit creates a new instance for each test, so each test gets a fresh server and empty users
     * and error fields.
     */
    private val server = MockWebServer()
    private var users: SelectedUsers? = null
    private var error: Throwable? = null

    @After
    fun tearDown() = server.shutdown()

    /**
     * Builds one snake_case friend object. more is appended after the fixed fields, so passing it
     * replaces the default app_registered entry; friend(1, "a", "\"favorite\":false") has no
     * app_registered at all.
     */
    private fun friend(id: Int, nickname: String, more: String = "\"app_registered\":true") =
        """{"id":$id,"uuid":"u$id","profile_nickname":"$nickname","profile_thumbnail_image":"i$id","allowed_msg":true,"talk_os":"android",$more}"""

    private fun open(
        friends: String,
        params: PickerRequestParams = PickerRequestParams(),
        select: FriendPickerClient.(android.content.Context, PickerRequestParams, (SelectedUsers?, Throwable?) -> Unit) -> Unit = FriendPickerClient::selectMultiple
    ): FriendPickerActivity {
        // An empty friends string turns into a 500 status, which makes the load throw. The body is
        // wrapped in brackets to form the JSON array the repository parses.
        server.enqueue(MockResponse().setResponseCode(if (friends.isEmpty()) 500 else 200).setBody("[$friends]"))
        FriendRepository.apiUrl = server.url("/friends").toString()
        val app = RuntimeEnvironment.getApplication()
        FriendPickerClient.instance.select(app, params) { u, e -> users = u; error = e }
        // nextStartedActivity takes the intent the select call recorded on the shadow application,
        // so the activity receives the real params and receiver. setup() drives it through create,
        // start and resume.
        val activity = Robolectric.buildActivity(FriendPickerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The load runs on a real worker thread, so this polls up to 500 times at 10 ms each,
        // about 5 s. Each round idles the main looper so the posted runOnUiThread work and the
        // receiver callback can run.
        repeat(500) {
            if (activity.list().count > 0 || error != null) return activity
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    private fun FriendPickerActivity.list() = requireViewById<ListView>(R.id.friend_list)

    /**
     * Renders every adapter position through getView and collects the row text, headers included.
     */
    private fun FriendPickerActivity.rows() =
        (0 until list().count).map { (list().adapter.getView(it, null, list()) as TextView).text.toString() }

    private fun FriendPickerActivity.tap(nickname: String) {
        // Taps the first row whose user has this nickname. For a favorite, that is the row under
        // the Favorites header. Idling afterward delivers the receiver callback the handler
        // posted.
        list().performItemClick(null, (0 until list().count).first { (list().adapter.getItem(it) as? Item.User)?.nickname == nickname }, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun FriendPickerActivity.confirm() {
        requireViewById<View>(R.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun selectMultipleHandsCheckedFriendsToCallback() {
        val activity = open(friend(1, "Bob", "\"app_registered\":true,\"favorite\":true") + "," + friend(2, "amy"),
            PickerRequestParams(countryCodes = listOf("kr", "jp")))
        // The expected path shows friend_type=talk for the unset type and the country codes joined
        // by commas.
        assertEquals("/friends?friend_type=talk&country_codes=kr,jp", server.takeRequest().path)
        // Bob is listed under both headers, and amy sorts ahead of Bob because case is ignored.
        assertEquals(listOf("Favorites", "Bob", "Friends", "amy", "Bob"), activity.rows())
        activity.tap("amy")
        activity.tap("Bob")
        activity.confirm()
        assertEquals(SelectedUsers(2, listOf(SelectedUser(2, "u2", "amy", "i2", null), SelectedUser(1, "u1", "Bob", "i1", true))), users)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun selectSinglePopupHandsBackTappedFriend() {
        // Single popup mode expects a floating window, a hidden root_layout because search is off,
        // a hidden confirm button, and a result on the first tap.
        val activity = open(friend(1, "Bob") + "," + friend(2, "amy"), PickerRequestParams(enableSearch = false), FriendPickerClient::selectSinglePopup)
        assertTrue(activity.window.isFloating)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.root_layout).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.confirm_button).visibility)
        activity.tap("Bob")
        assertEquals(listOf("Bob"), users!!.users!!.map { it.profileNickname })
    }

    @Test
    fun searchMatchesNicknamesAndClearButtonRestoresList() {
        val activity = open(friend(1, "Pam") + "," + friend(2, "amy") + "," + friend(3, "Bob"), PickerRequestParams(searchPlaceHolder = "Name"))
        val search = activity.requireViewById<EditText>(R.id.search_edit_text)
        assertEquals("Name", search.hint)
        // "AM" matches amy and Pam as case-insensitive substrings but not Bob. "zed" matches
        // nothing and leaves only the placeholder row.
        search.setText("AM")
        assertEquals(listOf("Search result", "amy", "Pam"), activity.rows())
        search.setText("zed")
        assertEquals(listOf("No friend found"), activity.rows())
        activity.requireViewById<View>(R.id.clear_button).performClick()
        assertEquals("", search.text.toString())
        // Clearing the text restores the full list under the Friends header.
        assertEquals(listOf("Friends", "amy", "Bob", "Pam"), activity.rows())
    }

    @Test
    fun osFilterAndAgeOrderShapeTheList() {
        val activity = open(
            listOf(friend(1, "amy"), friend(2, "zed", "\"age_filtered\":true"), friend(3, "Ios", "\"talk_os\":\"ios\""),
                friend(4, "bob", "\"favorite\":true")).joinToString(","),
            PickerRequestParams(usingOsFilter = OsFilter.ANDROID, pickerFriendOrder = PickerFriendOrder.AGE, showFavorite = false))
        // With the ANDROID filter the iOS friend is gone. Age order puts the age-filtered zed
        // first, and showFavorite = false drops the Favorites section even though bob is a
        // favorite.
        assertEquals(listOf("Friends", "zed", "amy", "bob"), activity.rows())
    }

    @Test
    fun disabledFriendAndPickableCountsAreEnforced() {
        val activity = open(
            listOf(friend(1, "a"), friend(2, "b"), friend(3, "c"), friend(4, "d", "\"allowed_msg\":false")).joinToString(","),
            PickerRequestParams(disableSelectReasons = DisableSelectionReason("Not allowed"), minPickableCount = 2, maxPickableCount = 2))
        // d has allowed_msg false, and tapping it shows the configured reason. The test then
        // checks the minimum with one pick, and the maximum when c would be a third pick.
        activity.tap("d")
        assertEquals("Not allowed", ShadowToast.getTextOfLatestToast())
        activity.tap("a")
        activity.confirm()
        assertEquals("Pick at least 2 friends", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.tap("b")
        activity.tap("c")
        assertEquals("You can pick up to 2 friends", ShadowToast.getTextOfLatestToast())
        activity.confirm()
        assertEquals(listOf("a", "b"), users!!.users!!.map { it.profileNickname })
    }

    @Test
    fun profilesOfUnregisteredFriendsAreMasked() {
        // a, abc and abcd are not app-registered, so they are locked. The expected nicknames are
        // a, a*c and ab**, with id and image dropped. Tom keeps every field.
        val activity = open(listOf(friend(1, "a", "\"favorite\":false"), friend(2, "abc", "\"favorite\":false"),
            friend(3, "abcd", "\"favorite\":false"), friend(4, "Tom")).joinToString(","))
        listOf("a", "abc", "abcd", "Tom").forEach { activity.tap(it) }
        activity.confirm()
        assertEquals(listOf(SelectedUser(null, "u1", "a", null, null), SelectedUser(null, "u2", "a*c", null, null),
            SelectedUser(null, "u3", "ab**", null, null), SelectedUser(4, "u4", "Tom", "i4", null)), users!!.users)
    }

    @Test
    fun failedLoadAndCancelReachCallbackAsErrors() {
        // The 500 response makes the load fail, so the activity finishes and the callback gets
        // only an error.
        val failed = open("")
        assertTrue(failed.isFinishing)
        assertTrue(error != null && users == null)
        // This must be reset because open returns early whenever error is already set.
        error = null
        val activity = open(friend(1, "amy"))
        // Calling onBackPressed goes through send, and idling the main looper delivers the
        // cancellation error to the callback.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(error != null && users == null)
    }
}
