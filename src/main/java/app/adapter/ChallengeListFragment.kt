/*
 * Shows one list of challenges in a RecyclerView, taking its rows from the shared ChallengeFilter
 * in ChallengeFragment: joined challenges for true and all challenges for false. updateList
 * redraws straight from the filter. loadChallenges also sends each challenge's location to
 * UserViewModel.saveUserList and writes the returned per-location numbers into each row's
 * calories. Results from screens started through launcher are copied into the record set by
 * setChallengeInfo, can change its joined state, and then ask the parent fragment to redraw both
 * lists.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ChallengeFragment.Companion.challengeManager
import com.utilities.WrapContentLinearLayoutManager
import com.view.MainActivity
import com.view.MainScreen
import app.binding.FragmentChallengeMineBinding
import kotlinx.coroutines.launch
import app.model.WorkoutRecord
import unnamed.BaseFragment
import app.ui.viewmodel.UserViewModel

class ChallengeListFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * span.
     */
    private var binding: FragmentChallengeMineBinding? = null
    /**
     * Created in setupRecyclerView. loadChallenges and updateList dereference it with !!, so they
     * rely on the view having been created.
     */
    private var adapter: ChallengeMyAdapter? = null
    private var activity: Activity? = null
    /**
     * Results of any screen started through this launcher land in onActivityResult.
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onActivityResult(result) }
    /**
     * Set through setChallengeInfo. While it is null, handleResult's field writes are skipped.
     */
    private var challengeInfo: WorkoutRecord? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentChallengeMineBinding.inflate(inflater, container, false)
        val view = requireBinding().root
        setupRecyclerView()
        return view
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * viewLifecycleOwner throws if no view exists. The first filter read only collects locations
     * and ends the work if there are none. After the network call the list is read from the filter
     * again, so it reflects the filter's current state.
     */
    fun loadChallenges(isJoined: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            val locationList = ArrayList<String?>()
            val localChallenges = ArrayList<WorkoutRecord?>()
            if (isJoined) {
                challengeManager.getJoinedChallenges(localChallenges)
            } else {
                challengeManager.getAllChallenges(localChallenges)
            }
            if (localChallenges.size <= 0) {
                return@launch
            }

            for (challenge in localChallenges) {
                locationList.add(challenge!!.location)
            }

            val response = UserViewModel().saveUserList(locationList)
            if (checkStatusOrToast(response)) {
                val json = response.dataObject
                // A null dataObject yields a null array and an empty map, which leaves the adapter
                // untouched.
                val caloriesObject = json?.getJSONArray("result")
                val caloriesMap = HashMap<String, Int>()
                if (caloriesObject != null) {
                    // Each element is an object whose first key is a location mapped to an int;
                    // for example [{"A":120},{"B":80}] gives A→120 and B→80. Any further keys in
                    // an element are ignored, and a repeated location keeps its last value.
                    for (i in 0 until caloriesObject.length()) {
                        val item = caloriesObject.getJSONObject(i)
                        val key = item.keys().next()
                        val value = item.getInt(key)
                        caloriesMap[key] = value
                    }
                }
                if (caloriesMap.size > 0) {
                    val adapterList = ArrayList<WorkoutRecord?>()
                    if (isJoined) {
                        challengeManager.getJoinedChallenges(adapterList)
                    } else {
                        challengeManager.getAllChallenges(adapterList)
                    }
                    // Rows are matched by location, and rows with no entry keep their current
                    // calories.
                    for (index in adapterList.indices) {
                        val calories = caloriesMap[adapterList[index]?.location]
                        if (calories != null) {
                            adapterList[index]?.calories = calories
                        }
                    }
                    adapter!!.setItems(adapterList)
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Does nothing before the view exists or before attach. A non-empty list replaces the adapter
     * items and shows the list. An empty list shows emptyText instead, and the adapter keeps its
     * old items.
     */
    fun updateList(isJoined: Boolean) {
        val local = binding ?: return
        if (activity == null) {
            return
        }

        val list = ArrayList<WorkoutRecord?>()
        if (isJoined) {
            challengeManager.getJoinedChallenges(list)
        } else {
            challengeManager.getAllChallenges(list)
        }
        if (list.size > 0) {
            adapter!!.setItems(list)
            adapter!!.notifyDataSetChanged()
            local.emptyText.visibility = View.GONE
            local.recyclerView.visibility = View.VISIBLE
        } else {
            local.recyclerView.visibility = View.GONE
            local.emptyText.visibility = View.VISIBLE
        }
    }

    fun setChallengeInfo(challenge: WorkoutRecord?) {
        challengeInfo = challenge
    }

    /**
     * Result codes 1 and 2 copy the extras via handleResult. Then, for any code with data, a true
     * "challenge" extra opens MainActivity in mode 1, but only while MainScreen.instance exists.
     */
    private fun onActivityResult(result: ActivityResult) {
        val intent = result.data
        if (result.resultCode == 1) {
            if (intent != null) {
                handleResult(intent, result.resultCode)
            }
        } else if (result.resultCode == 2) {
            if (intent != null) {
                handleResult(intent, result.resultCode)
            }
        }
        if (intent != null) {
            val extras = intent.extras
            if (extras!!.getBoolean("challenge", false) && MainScreen.instance != null) {
                val mainIntent = Intent()
                mainIntent.setClass(requireActivity(), MainActivity::class.java)
                mainIntent.putExtra("mode", 1)
                startActivity(mainIntent)
            }
        }
    }

    /**
     * Copies six extras into challengeInfo. Only code 1 changes the joined state: joinOrQuit 0
     * marks it not joined and 1 marks it joined. A missing key reads as 0 from Bundle.getInt, so
     * it also marks the challenge not joined. Then the parent redraws both lists if it is
     * attached.
     */
    fun handleResult(intent: Intent, resultCode: Int) {
        val extras = intent.extras
        challengeInfo?.tempo = extras!!.getInt("feedLike")
        challengeInfo?.endDate = extras!!.getString("userLink")
        challengeInfo?.device = extras!!.getString("shareUrl")
        challengeInfo?.timezone = extras!!.getString("challengeTypeIsSpletTimeUse")
        challengeInfo?.extraInfo = extras!!.getString("groupId")
        challengeInfo?.source = extras!!.getString("groupName")
        if (resultCode == 1) {
            when (extras!!.getInt("joinOrQuit")) {
                0 -> challengeManager.updateJoinState(challengeInfo, false)
                1 -> challengeManager.updateJoinState(challengeInfo, true)
                else -> {}
            }
            ChallengeFragment.getInstance()?.refreshLists()
        }
        extras!!.clear()
    }

    fun requireBinding(): FragmentChallengeMineBinding {
        return binding!!
    }

    /**
     * The adapter gets the activity captured in onAttach and the shared challengeManager.
     */
    private fun setupRecyclerView() {
        val local = binding ?: return
        local.recyclerView.layoutManager = WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        adapter = ChallengeMyAdapter(activity, challengeManager)
        local.recyclerView.adapter = adapter
    }

    /**
     * ChallengeFragment creates two of these. The static instance holds whichever attached last,
     * and destroying either one clears it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = getActivity()
        instance = this
    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    companion object {
        private var instance: ChallengeListFragment? = null
        fun getInstance(): ChallengeListFragment? = instance
    }
}
