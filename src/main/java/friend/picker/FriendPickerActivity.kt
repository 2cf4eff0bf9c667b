/*
 * Shows the picker. onCreate reads the launcher's extras, builds the view model, wires up search,
 * list taps and confirm, then loads friends on a worker thread. A successful load fills the view
 * model's item list, which the adapter observes; a failed load goes straight back as an error.
 * Taps toggle the checked flag on the view model's users, and confirm or a single-select tap turns
 * the checked users into SelectedUsers. Each result path sends through the receiver and then
 * finishes.
 */
package friend.picker

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.friendpicker.ui.binding.SearchBarBinding
import app.friendpicker.ui.listener.ClearTextListener
import com.kakao.sdk.partner.friend.model.Item
import com.kakao.sdk.partner.friend.model.PickerFriendOrder
import com.kakao.sdk.partner.friend.model.PickerRequestParams
import com.kakao.sdk.partner.friend.model.SelectedUsers
import com.kakao.sdk.v2.partner.friend.R
import kotlin.concurrent.thread

/**
 * The picker screen: lists the friends that [PickerViewModel] loads and hands the picked ones back
 * through the view model's ResultReceiver.
 */
internal class FriendPickerActivity : Activity() {
    /**
     * The first four keys name the intent extras the launcher puts in. USERS and ERROR name the
     * result bundle entries the launcher reads back.
     */
    companion object {
        const val PARAMS = "params"
        const val SINGLE = "single"
        const val POPUP = "popup"
        const val RECEIVER = "receiver"
        const val USERS = "users"
        const val ERROR = "error"
    }

    private lateinit var params: PickerRequestParams
    private lateinit var viewModel: PickerViewModel
    private val adapter = ItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so the window is built as
        // a floating dialog. The popup test checks window.isFloating.
        if (intent.getBooleanExtra(POPUP, false)) setTheme(android.R.style.Theme_DeviceDefault_Dialog)
        super.onCreate(savedInstanceState)
        // The !! makes a start without these extras fail with a NullPointerException; the launcher
        // always supplies both.
        params = intent.getParcelableExtra(PARAMS)!!
        // SINGLE defaults to false, so multiple choice is the default. Search stays on unless
        // enableSearch is explicitly false, so null counts as on.
        viewModel = PickerViewModel(intent.getParcelableExtra(RECEIVER)!!, params,
            allowMultiple = !intent.getBooleanExtra(SINGLE, false), allowSearch = params.enableSearch != false)
        params.title?.let { title = it }
        setContentView(R.layout.friend_picker)

        val root = requireViewById<ConstraintLayout>(R.id.root_layout)
        val binding = SearchBarBinding(root, requireViewById(R.id.search_edit_text),
            requireViewById(R.id.inner_layout), requireViewById(R.id.content_layout))
        if (!viewModel.allowSearch) root.visibility = View.GONE
        binding.searchEditText.hint = params.searchPlaceHolder
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit, including clearing, passes the full current text to search. In the test,
            // "AM" yields a "Search result" header followed by amy and Pam.
            override fun afterTextChanged(s: Editable) = viewModel.search(this@FriendPickerActivity, s.toString())
        })
        requireViewById<View>(R.id.clear_button).setOnClickListener(ClearTextListener(binding))

        val list = requireViewById<ListView>(R.id.friend_list)
        list.adapter = adapter
        // Only user rows react. Headers and the empty-result row fail the as? cast and are
        // ignored.
        list.setOnItemClickListener { _, _, position, _ -> (adapter.items[position] as? Item.User)?.let(::onUserClick) }
        // Each emitted list replaces the adapter's items wholesale before the redraw.
        viewModel.itemsLiveData.observeForever {
            adapter.items = it
            adapter.notifyDataSetChanged()
        }

        val confirm = requireViewById<Button>(R.id.confirm_button)
        if (!viewModel.allowMultiple) confirm.visibility = View.GONE
        confirm.setOnClickListener {
            // Checked flags are read from allUsers, not from the visible rows. So friends checked
            // before a search narrowed the list still count, and the result follows allUsers
            // order.
            val picked = viewModel.allUsers.filter { it.checked }
            // A null minimum becomes 0, which lets any count through. With a minimum of 2 and one
            // friend checked, a toast shows and the screen stays open.
            val min = params.minPickableCount ?: 0
            if (picked.size < min) toast(getString(R.string.min_pickable, min)) else handBack(picked)
        }

        // The load does blocking network I/O off the main thread. Its outcome is posted back with
        // runOnUiThread because views and LiveData.setValue need the main thread.
        thread {
            // runCatching turns any throwable from the load, such as an HTTP failure, into the
            // error that is sent back.
            val error = runCatching { viewModel.friendSource.load(params) }.exceptionOrNull()
            runOnUiThread { if (error == null) showFriends() else send(null, error) }
        }
    }

    /**
     * allItems is appended to, not cleared, so this assumes one call per successful load.
     * Favorites get a header only when shown and non-empty, and they also reappear under the
     * Friends header; the test expects Favorites, Bob, Friends, amy, Bob.
     */
    private fun showFriends() = with(viewModel) {
        if (pickerOrder == PickerFriendOrder.AGE) loadFriendsByAge() else loadFriends()
        if (showFavorite && favoriteUsers.isNotEmpty()) {
            allItems.add(Item.Header(getString(R.string.favorites)))
            allItems.addAll(favoriteUsers)
        }
        allItems.add(Item.Header(getString(R.string.friends)))
        allItems.addAll(allUsers)
        itemsLiveData.value = allItems
    }

    /**
     * The checks run in order. A disabled friend only shows its reason; single select returns at
     * once; the maximum is enforced only when checking a friend, so unchecking always works. With
     * a maximum of 2 and a and b checked, tapping c shows a toast and changes nothing.
     */
    private fun onUserClick(user: Item.User) {
        val max = params.maxPickableCount ?: Int.MAX_VALUE
        when {
            user.disableReason != null -> toast(user.disableReason.msg)
            !viewModel.allowMultiple -> handBack(listOf(user))
            !user.checked && viewModel.allUsers.count { it.checked } >= max -> toast(getString(R.string.max_pickable, max))
            else -> {
                // notifyDataSetChanged redraws the checkmarks, since getView reads checked for
                // each row.
                viewModel.setUserChecked(user, !user.checked)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun handBack(users: List<Item.User>) = with(viewModel) {
        // A user is locked when displayAllProfile is off and appRegistered is not true, so null
        // counts as unregistered. The masking test expects locked users to come back without id or
        // image.
        val selected = users.map { it.toSelectedUser(isLocked = !displayAllProfile && it.appRegistered != true) }
        send(SelectedUsers(selected.size, selected), null)
    }

    /**
     * The result code is RESULT_OK only when there is no error. The bundle always carries both
     * keys, one of them null, and the launcher picks which to read by the code.
     */
    private fun send(users: SelectedUsers?, error: Throwable?) {
        viewModel.resultReceiver.send(if (error == null) RESULT_OK else RESULT_CANCELED, Bundle().apply {
            putParcelable(USERS, users)
            putSerializable(ERROR, error)
        })
        finish()
    }

    /**
     * Going back reports a cancellation error through the receiver, and send finishes the
     * activity.
     */
    override fun onBackPressed() = send(null, Exception("The user canceled the friend picker"))

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    /**
     * Two view types keep recycling apart. Headers and the empty-result row (type 0) use a plain
     * list item; user rows (type 1) use a checkable one, chosen once by allowMultiple.
     */
    private inner class ItemAdapter : BaseAdapter() {
        var items = listOf<Item>()

        override fun getCount() = items.size
        override fun getItem(position: Int) = items[position]
        // The row id is just the position, so it shifts whenever the list is replaced.
        override fun getItemId(position: Int) = position.toLong()
        override fun getViewTypeCount() = 2
        override fun getItemViewType(position: Int) = if (items[position] is Item.User) 1 else 0

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = items[position]
            // A recycled view is reused as is. ListView passes only views of the same view type,
            // so the layout kind matches.
            val row = convertView as TextView? ?: layoutInflater.inflate(when {
                item !is Item.User -> android.R.layout.simple_list_item_1
                viewModel.allowMultiple -> android.R.layout.simple_list_item_multiple_choice
                else -> android.R.layout.simple_list_item_single_choice
            }, parent, false) as TextView
            row.text = when (item) {
                is Item.Header -> item.title
                is Item.User -> item.nickname
                Item.EmptySearchResult -> getString(R.string.no_search_result)
            }
            (row as? CheckedTextView)?.isChecked = (item as? Item.User)?.checked == true
            return row
        }
    }
}
