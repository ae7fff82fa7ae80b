/*
 * Shows a challenge's message thread in a RecyclerView and posts new messages to it. After
 * onAttach captures the host activity and onCreateView builds the list and adapter, refresh either
 * fetches the thread or redraws the cached messages. The embedded MessageLinearLayout reports back
 * through onResult: code 2 posts its text and reloads the thread once the save succeeds, and code
 * 0 redraws what is cached. The challenge's teamName is the id for both fetching and posting, so
 * nothing is sent or fetched while challenge or its teamName is null.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ChallengeInsideMessageBinding
import app.feed.FeedCommentPresenter
import app.model.WorkoutRecord
import app.ui.viewmodel.WorkoutViewModel
import app.util2.AppUtils
import com.model.view.MessageLinearLayout
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import listener.ResultListener
import kotlinx.coroutines.launch
import unnamed.BaseFragment

class ChallengeMessageFragment: BaseFragment(), ResultListener {
    var activity: Activity? = null
    private var _binding: ChallengeInsideMessageBinding? = null
    /**
     * Throws if read before onCreateView has set _binding, so every list update here needs the
     * view to exist.
     */
    private val binding: ChallengeInsideMessageBinding
        get() = _binding!!
    var adapter: ChallengeMessageAdapter2? = null
    var messageLayout: MessageLinearLayout? = null
    var challenge: WorkoutRecord? = null
    var messages: ArrayList<Any>? = ArrayList()
    var messageCount = 0
    /**
     * Set only after a fetch returns a comment array; refresh uses it to choose between fetching
     * and redrawing.
     */
    var loaded = false

    fun sendMessage(challenge_id: String, message: String?) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(activity, getString(R.string.send_message))
            val response = WorkoutViewModel().saveWorkout(challenge_id, message, "")
            // The thread is fetched again only when the save succeeds; on failure
            // checkStatusOrToast reports it and the dialog is still dismissed.
            if (checkStatusOrToast(response)) {
                loadChallenges(challenge_id)
            }
            AppUtils.dismissProgressDialog()
        }
    }
    fun loadChallenges(id: String) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(activity, "取得留言..")
            val response = WorkoutViewModel().updateWorkout(id, "", 0, -1, false)
            if (checkStatusOrToast(response)) {
                // api応答解析
                val commentArray = response.dataArray
                // With no comment array, messages and loaded keep their previous values, so the
                // next refresh fetches again.
                if (commentArray != null) {
                    val helper = FeedCommentPresenter(activity)
                    messages = helper.parseCommentArray(commentArray)
                    messageCount = messages!!.size
                    adapter!!.setComments(messages!!)
                    adapter!!.notifyDataSetChanged()
                    // Scrolls to the last item so the newest message is visible.
                    binding.feedList.scrollToPosition(adapter!!.getItemCount() - 1)
                    loaded = true
                }
            }
            AppUtils.dismissProgressDialog()
        }
    }

    fun refresh() {
        if (!loaded) {
            challenge?.teamName?.let { loadChallenges(it) }
        }
        else {
            onResult(0, null)
        }
    }
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        activity = getActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =ChallengeInsideMessageBinding.inflate(inflater, container, false)
        val view = binding.root
        // UIコンポーネント初期化
        initViews(view)
        return view
    }

    private fun initViews(view: View) {
        messageLayout = view.findViewById(R.id.messageview1)
        // Registering this fragment as the layout's ResultListener is how send and redraw requests
        // reach onResult.
        messageLayout!!.setListener(this)
        binding.feedList.setLayoutManager(
            WrapContentLinearLayoutManager(
                activity, LinearLayoutManager.VERTICAL,
                false
            )
        )
        // The adapter exists only from here on, and loadChallenges and onResult dereference it
        // with !!, so they must not run before onCreateView.
        adapter = ChallengeMessageAdapter2(activity)
        binding.feedList.setAdapter(adapter)
    }

    override fun onResult(result: Int, param: String?) {
        when (result) {
            0 -> {
                messageCount = messages!!.size
                adapter!!.setComments(messages!!)
                adapter!!.notifyDataSetChanged()
                binding.feedList.scrollToPosition(adapter!!.getItemCount() - 1)
            }
            2 -> challenge?.teamName?.let { sendMessage(it, param) }
        }
    }
}
