/*
 * Shows a challenge ranking in several scopes (groups, in-group, overall) plus a favorites filter,
 * switching between them with a segmented button bar. The host must call init before the view is
 * created, because initViews reads groupInfo and refreshUi and refreshTab read tabFlags. A fetch
 * normally goes in two steps: fetchRankHeader loads the user's own rank for a scope into
 * groupRank, inGroupRank or allRank, then fetchRankList loads that scope's list through the parser
 * into the adapter. The parser also keeps each scope's parsed list, so refreshTab can redraw a
 * scope through showCachedTab without a new request. The companion keeps the instance that
 * currently has a view, so other code can reach it while it exists.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChallengeInsideSortBinding
import app.model.WorkoutRecord
import app.model2.RankEntry
import app.model2.RankListParser
import app.sync.ChallengeApi
import app.ui.viewmodel.UserViewModel
import app.util2.AppUtils
import com.ixvinix.mhealth.R
import com.utilities.WrapContentLinearLayoutManager
import kotlinx.coroutines.launch
import unnamed.BaseFragment

class RankingFragment : BaseFragment() {

    /**
     * Captured in onAttach and handed to the progress dialog, the layout manager and the adapter;
     * it stays null until the fragment is attached.
     */
    private var activity: Activity? = null
    private lateinit var binding: ChallengeInsideSortBinding
    private var adapter: ChallengeListAdapter? = null
    /**
     * Only index 0 is read: 0 hides the scope bar and forces the groups scope. It is lateinit, so
     * calling refreshUi or refreshTab before init throws UninitializedPropertyAccessException.
     */
    private lateinit var tabFlags: IntArray
    /**
     * Java callers see the getter as getRecord(). The private setter means only init can replace
     * it.
     */
    @get:JvmName("getRecord")
    var groupInfo: WorkoutRecord? = null
        private set
    /**
     * Created in initViews, so it is null before onCreateView and every parser!! before then
     * throws. It holds one cached list per scope: global for groups, friend for in-group, result
     * for overall.
     */
    private var parser: RankListParser? = null
    /**
     * Set true only after the favorites list has been parsed; from then on refreshUi does not
     * fetch it again.
     */
    private var dataLoaded: Boolean = false
    /**
     * Own-rank entries, one per scope, filled by fetchRankHeader and shown again by showCachedTab
     * when a cached list is reused.
     */
    private var allRank: RankEntry? = null
    private var inGroupRank: RankEntry? = null
    private var groupRank: RankEntry? = null
    /**
     * Changed by the scope buttons and forced back to groups by refreshTab when tabFlags[0] is 0.
     */
    var currentTab: String = ChallengeApi.SCOPE_GROUPS
        private set

    /**
     * noGroupAllText and meAndFriendText toggle the favorites filter, while groupRankText, groupMyText and groupAllText select the groups, in-group and
     * overall scopes. The selected button gets white text on the gray background, and the others
     * get black text on white.
     */
    private val tabClickListener: View.OnClickListener = View.OnClickListener { view ->
        when (view.id) {
            binding.noGroupAllText.id -> {
                binding.noGroupAllText.setTextColor(Color.parseColor("#ffffff"))
                binding.meAndFriendText.setTextColor(Color.parseColor("#000000"))
                binding.noGroupAllText.setBackgroundResource(R.drawable.shape_left_rectangle_gray_whiteline)
                binding.meAndFriendText.setBackgroundResource(R.drawable.shape_right_rectangle_white_grayline)
                // With the filter off all entries are listed, so the empty view noGradeText is hidden.
                adapter!!.setFilterOn(false)
                binding.noGradeText.visibility = View.GONE
            }
            binding.meAndFriendText.id -> {
                binding.noGroupAllText.setTextColor(Color.parseColor("#000000"))
                binding.meAndFriendText.setTextColor(Color.parseColor("#ffffff"))
                binding.noGroupAllText.setBackgroundResource(R.drawable.shape_left_rectangle_white_grayline)
                binding.meAndFriendText.setBackgroundResource(R.drawable.shape_right_rectangle_gray_whiteline)
                // Turns the favorites filter on. The empty view noGradeText is shown only when there are no
                // favorites; otherwise its visibility is left as it was.
                adapter!!.setFilterOn(true)
                if (adapter!!.getFavoriteCount() == 0) {
                    binding.noGradeText.visibility = View.VISIBLE
                }
            }
            binding.groupRankText.id -> {
                binding.groupRankText.setTextColor(Color.parseColor("#ffffff"))
                binding.groupMyText.setTextColor(Color.parseColor("#000000"))
                binding.groupAllText.setTextColor(Color.parseColor("#000000"))
                binding.groupRankText.setBackgroundResource(R.drawable.shape_left_rectangle_gray_whiteline)
                binding.groupMyText.setBackgroundResource(R.drawable.shape_center_rectangle_white_grayline)
                binding.groupAllText.setBackgroundResource(R.drawable.shape_right_rectangle_white_grayline)
                currentTab = ChallengeApi.SCOPE_GROUPS
                refreshTab()
            }
            binding.groupMyText.id -> {
                binding.groupRankText.setTextColor(Color.parseColor("#000000"))
                binding.groupMyText.setTextColor(Color.parseColor("#ffffff"))
                binding.groupAllText.setTextColor(Color.parseColor("#000000"))
                binding.groupRankText.setBackgroundResource(R.drawable.shape_left_rectangle_white_grayline)
                binding.groupMyText.setBackgroundResource(R.drawable.shape_center_rectangle_gray_whiteline)
                binding.groupAllText.setBackgroundResource(R.drawable.shape_right_rectangle_white_grayline)
                currentTab = ChallengeApi.SCOPE_IN_GROUP
                refreshTab()
            }
            binding.groupAllText.id -> {
                binding.groupRankText.setTextColor(Color.parseColor("#000000"))
                binding.groupMyText.setTextColor(Color.parseColor("#000000"))
                binding.groupAllText.setTextColor(Color.parseColor("#ffffff"))
                binding.groupRankText.setBackgroundResource(R.drawable.shape_left_rectangle_white_grayline)
                binding.groupMyText.setBackgroundResource(R.drawable.shape_center_rectangle_white_grayline)
                binding.groupAllText.setBackgroundResource(R.drawable.shape_right_rectangle_gray_whiteline)
                currentTab = ChallengeApi.SCOPE_ALL
                refreshTab()
            }
        }
    }

    /**
     * Must run before onCreateView, because initViews dereferences groupInfo with !! and throws on
     * null.
     */
    fun init(tabFlags: IntArray, groupInfo: WorkoutRecord?) {
        this.tabFlags = tabFlags
        this.groupInfo = groupInfo
    }

    /**
     * Uses ?. so that before onCreateView, while parser is still null, this does nothing.
     */
    fun release() {
        parser?.clearLists()
    }

    /**
     * A null entry, for example when fetchRankHeader was not successful for that scope, hides the
     * header instead of showing a stale rank.
     */
    fun updateRankHeader(rank: RankEntry?) {
        if (rank != null) {
            binding.selfRankText.text = "排名:" + rank.type
            binding.selfRankText.visibility = View.VISIBLE
        } else {
            binding.selfRankText.visibility = View.GONE
        }
    }

    /**
     * Picks at most one fetch. While the parser is not ready, the overall chain starts:
     * fetchRankHeader(ALL) loads allRank, then fetchRankList(ALL), which also loads the favorites
     * list when syncStatus is not "Y". Once the parser is ready, only the favorites list is
     * fetched, and only while dataLoaded is false.
     */
    fun refreshUi() {
        if (tabFlags[0] == 0) {
            binding.groupLayout.visibility = View.GONE
        } else {
            binding.groupLayout.visibility = View.VISIBLE
        }
        if (!parser!!.isReady()) {
            fetchRankHeader(ChallengeApi.SCOPE_ALL)
        } else if (!dataLoaded) {
            fetchRankList(ChallengeApi.SCOPE_FRIEND)
        }
    }

    // Shows the cached list of the current scope, or fetches it when that list is empty.
    fun refreshTab() {
        // The list stays hidden until showCachedTab or a completed fetch shows it again.
        binding.sortList.visibility = View.GONE
        // With tabFlags[0] == 0 the scope bar groupLayout is hidden and the scope is forced back to groups,
        // whatever tab was selected.
        if (tabFlags[0] == 0) {
            binding.groupRankText.setTextColor(Color.parseColor("#ffffff"))
            binding.groupMyText.setTextColor(Color.parseColor("#000000"))
            binding.groupAllText.setTextColor(Color.parseColor("#000000"))
            binding.groupRankText.setBackgroundResource(R.drawable.shape_left_rectangle_gray_whiteline)
            binding.groupMyText.setBackgroundResource(R.drawable.shape_center_rectangle_white_grayline)
            binding.groupAllText.setBackgroundResource(R.drawable.shape_right_rectangle_white_grayline)
            currentTab = ChallengeApi.SCOPE_GROUPS
            binding.groupLayout.visibility = View.GONE
        } else {
            binding.groupLayout.visibility = View.VISIBLE
        }
        // Each scope checks its own cache: groups uses the global list, in-group the friend list,
        // and any other value the result list.
        val tabScope = currentTab
        if (tabScope == ChallengeApi.SCOPE_GROUPS) {
            // A non-empty cache returns early with no request. An empty list counts as not
            // fetched, so a scope whose server result was empty is requested again each time it is
            // selected.
            if (parser!!.getGlobalList().size > 0) {
                showCachedTab(currentTab)
                return
            }
        } else if (currentTab == ChallengeApi.SCOPE_IN_GROUP) {
            if (parser!!.getFriendList().size > 0) {
                showCachedTab(currentTab)
                return
            }
        } else if (parser!!.getResultList().size > 0) {
            showCachedTab(currentTab)
            return
        }
        // Reached only when the selected scope's cache is empty; the request also refreshes that
        // scope's own rank before loading the list.
        fetchRankHeader(currentTab)
    }

    /**
     * Uses the same mapping from scope to list as refreshTab. It loads the list into the adapter,
     * sets the empty view for it, and restores the matching own rank in the header. Then it
     * re-applies the adapter's visible items and redraws.
     */
    fun showCachedTab(scope: String) {
        if (scope == ChallengeApi.SCOPE_GROUPS) {
            adapter!!.setAllItems(parser!!.getGlobalList() as ArrayList<RankEntry>)
            if (parser!!.getGlobalList().size == 0) {
                binding.noGradeText.visibility = View.VISIBLE
                binding.sortList.visibility = View.GONE
            } else {
                binding.noGradeText.visibility = View.GONE
                binding.sortList.visibility = View.VISIBLE
            }
            updateRankHeader(groupRank)
        } else if (scope == ChallengeApi.SCOPE_IN_GROUP) {
            adapter!!.setAllItems(parser!!.getFriendList() as ArrayList<RankEntry>)
            if (parser!!.getFriendList().size == 0) {
                binding.noGradeText.visibility = View.VISIBLE
                binding.sortList.visibility = View.GONE
            } else {
                binding.noGradeText.visibility = View.GONE
                binding.sortList.visibility = View.VISIBLE
            }
            updateRankHeader(inGroupRank)
        } else {
            adapter!!.setAllItems(parser!!.getResultList() as ArrayList<RankEntry>)
            if (parser!!.getResultList().size == 0) {
                binding.noGradeText.visibility = View.VISIBLE
                binding.sortList.visibility = View.GONE
            } else {
                binding.noGradeText.visibility = View.GONE
                binding.sortList.visibility = View.VISIBLE
            }
            updateRankHeader(allRank)
        }
        adapter!!.refreshVisibleItems()
        adapter!!.notifyDataSetChanged()
        binding.sortList.visibility = View.VISIBLE
    }

    /**
     * Runs in lifecycleScope, so the coroutine is cancelled when the fragment's lifecycle is
     * destroyed. It sends location, extraInfo and the scope. When checkStatusOrToast returns
     * false, nothing changes except that the dialog is dismissed. groupInfo!! throws if init was
     * given null.
     */
    fun fetchRankList(scope: String) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(activity, "抓取排名資訊..")
            val response = UserViewModel().updateUserFields(groupInfo!!.location, groupInfo!!.extraInfo, scope)
            if (checkStatusOrToast(response)) {
                when (scope) {
                    ChallengeApi.SCOPE_ALL -> {
                        // Passes allRank, so this only has the user's own overall entry when
                        // fetchRankHeader(ALL) finished first.
                        val allItems = parser!!.parseResultList(response.dataObject, allRank) as ArrayList<RankEntry>
                        adapter!!.setAllItems(allItems)
                        // With syncStatus "Y" the overall fetch ends here. Any other value goes on
                        // to request the favorites list, so one refreshUi call can make three
                        // requests in sequence: header, overall list, favorites list.
                        if (groupInfo!!.syncStatus == "Y") {
                            if (parser!!.getResultList().size == 0) {
                                binding.noGradeText.visibility = View.VISIBLE
                            } else {
                                binding.noGradeText.visibility = View.GONE
                                binding.sortList.visibility = View.VISIBLE
                            }
                        } else {
                            if (!adapter!!.refreshVisibleItems()) {
                                adapter!!.notifyDataSetChanged()
                            }
                            binding.sortList.visibility = View.VISIBLE
                            // The friend ranking is loaded right after the overall one.
                            fetchRankList(ChallengeApi.SCOPE_FRIEND)
                        }
                    }
                    ChallengeApi.SCOPE_FRIEND -> {
                        // The favorites list goes into the adapter's favorite set, not its main
                        // items, so the list shown for the overall scope stays in place.
                        val friendList = parser!!.parseRankList(response.dataObject) as ArrayList<RankEntry>
                        adapter!!.setFavoriteItems(friendList)
                        if (adapter!!.refreshVisibleItems()) {
                            adapter!!.notifyDataSetChanged()
                        }
                        // Set only after a successful favorites fetch; a failed status leaves it
                        // false, so the next refreshUi tries again.
                        dataLoaded = true
                    }
                    ChallengeApi.SCOPE_GROUPS -> {
                        // Unlike the other scopes, no own-rank entry is passed to the parser here,
                        // so groupRank plays no part in parsing this list.
                        val allItemsFromGroups = parser!!.parseGlobalList(response.dataObject, null) as ArrayList<RankEntry>
                        adapter!!.setAllItems(allItemsFromGroups)
                        if (allItemsFromGroups.size == 0) {
                            binding.noGradeText.visibility = View.VISIBLE
                        } else {
                            binding.noGradeText.visibility = View.GONE
                            binding.sortList.visibility = View.VISIBLE
                        }
                    }
                    ChallengeApi.SCOPE_IN_GROUP -> {
                        val groupItems = parser!!.parseFriendList(response.dataObject, inGroupRank) as ArrayList<RankEntry>
                        adapter!!.setAllItems(groupItems)
                        if (groupItems.size == 0) {
                            binding.noGradeText.visibility = View.VISIBLE
                        } else {
                            binding.noGradeText.visibility = View.GONE
                            binding.sortList.visibility = View.VISIBLE
                        }
                    }
                }
                // Runs after every successful branch. The ?. skips this when the adapter is null.
                adapter?.refreshVisibleItems()
                adapter?.notifyDataSetChanged()
            }
            // Reached after both a passing and a failing status check, so the dialog shown above
            // is dismissed in both cases.
            AppUtils.dismissProgressDialog()
        }
    }

    // Fetches the own rank for the scope, then the ranking list of that scope.
    fun fetchRankHeader(scope: String) {
        lifecycleScope.launch {
            if (groupInfo == null) {
                return@launch
            }
            AppUtils.showProgressDialog(activity, "抓取排名資訊..")
            // The header request sends only location and scope; the list request in fetchRankList
            // also sends extraInfo.
            val response = UserViewModel().updateUserField(groupInfo!!.location, scope)
            if (checkStatusOrToast(response)) {
                when (scope) {
                    ChallengeApi.SCOPE_GROUPS -> {
                        groupRank = parser!!.parseSingle(response.dataObject)
                        updateRankHeader(groupRank)
                    }
                    ChallengeApi.SCOPE_IN_GROUP -> {
                        inGroupRank = parser!!.parseSingle(response.dataObject)
                        updateRankHeader(inGroupRank)
                    }
                    // The FRIEND scope has no branch, so a header fetch for it stores no rank but
                    // still goes on to fetchRankList.
                    ChallengeApi.SCOPE_ALL -> {
                        // allRank must be set before fetchRankList runs, because the All branch
                        // there passes it to parseResultList.
                        allRank = parser!!.parseSingle(response.dataObject)
                        updateRankHeader(allRank)
                    }
                }
                // Chained only after a passing status, so a failed header fetch also skips the
                // list fetch.
                fetchRankList(scope)
            }
            AppUtils.dismissProgressDialog()
        }
    }

    companion object {

        /**
         * Set in onCreateView and cleared in onDestroy; getInstance returns null outside that
         * window.
         */
        private var instance: RankingFragment? = null

        fun getInstance(): RankingFragment? = instance
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = getActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reassigned on every view creation, so after the view is recreated it points at the
        // newest one.
        instance = this@RankingFragment
        binding = ChallengeInsideSortBinding.inflate(inflater, container, false)
        val root = binding.root
        initViews(root)
        return root
    }

    private fun initViews(root: View) {
        // A new parser is created each time the view is inflated, so the cached lists start empty
        // and refreshTab fetches again.
        parser = RankListParser()
        binding.groupRankText.setOnClickListener(tabClickListener)
        binding.groupMyText.setOnClickListener(tabClickListener)
        binding.groupAllText.setOnClickListener(tabClickListener)
        binding.noGroupAllText.setOnClickListener(tabClickListener)
        binding.meAndFriendText.setOnClickListener(tabClickListener)
        // The list is vertical and not reversed. Each scope replaces the adapter's items instead
        // of swapping adapters.
        binding.sortList.layoutManager = WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The single adapter serves every scope and the favorites filter; only its items and
        // filter flag change.
        adapter = ChallengeListAdapter(activity)
        binding.sortList.adapter = adapter
        // syncStatus "Y" shows noGroupLayout instead of sortFriendLayout. The same flag decides in fetchRankList whether the
        // friend ranking follows the overall one.
        if (groupInfo!!.syncStatus == "Y") {
            binding.sortFriendLayout.visibility = View.GONE
            binding.noGroupLayout.visibility = View.VISIBLE
        } else {
            binding.noGroupLayout.visibility = View.GONE
            binding.sortFriendLayout.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy so getInstance no longer returns this fragment once
        // destruction has started.
        instance = null
        super.onDestroy()
    }

}
