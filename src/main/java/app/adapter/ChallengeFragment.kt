/*
 * Hosts a two-tab pager of challenge lists, with joined challenges on the first tab and all
 * challenges on the second. Both tabs read from one ChallengeFilter held in the companion object.
 * On resume, if a refresh is pending, it loads the current user through UserViewModel, parses the
 * returned array into challenges, feeds them into the shared filter and tells both lists to
 * redraw. The search button shows only on the second tab, and the sport ids returned by the search
 * screen narrow the filter before the all-challenges list is redrawn.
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
import androidx.viewpager.widget.ViewPager
import app.api.ChallengeFilter
import com.ixvinix.mhealth.R
import com.view.ChallengeOutSearchActivity
import com.view.RouteActivity
import app.binding.ChallengeBinding
import kotlinx.coroutines.launch
import api.ChallengeParser
import ui.TabPagerAdapter
import unnamed.BaseFragment
import app.util2.AppUtils
import app.ui.viewmodel.UserViewModel

/**
 * 挑戰分頁頁面。
 */
class ChallengeFragment : BaseFragment(), View.OnClickListener {
    /**
     * Position 0 is the joined list, so it hides search and reloads with true. Position 1 is the
     * all list, so it shows search and reloads with false. Any other position changes nothing.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    binding.actionBar.searchButton.visibility = View.GONE
                    myFragment?.loadChallenges(true)
                }
                1 -> {
                    binding.actionBar.searchButton.visibility = View.VISIBLE
                    allFragment?.loadChallenges(false)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) = Unit
    }

    /**
     * Cached so that onCreateView builds the binding, child fragments and pager only once; later
     * calls return this same view.
     */
    private var rootView: View? = null
    private lateinit var binding: ChallengeBinding
    private var myFragment: ChallengeListFragment? = null
    private var allFragment: ChallengeListFragment? = null
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Starts true so the first onResume loads data, and is cleared only after a successful load.
     * setNeedsRefresh can set it again to force a reload on the next resume.
     */
    private var needsRefresh: Boolean = true
    /**
     * Registered when the fragment is constructed, which is before it starts, as result launchers
     * require; results go to onChallengeResult.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onChallengeResult(result) }

    /**
     * Only the search button gets this listener, in initViews.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.imageButton_Friends_Find) {
            openSearch()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            binding = ChallengeBinding.inflate(inflater, container, false)
            rootView = binding.root
            initViews()
            initFragments()
            setupViewPager()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            loadChallenges()
        }
    }

    fun setNeedsRefresh(needsRefresh: Boolean) {
        this.needsRefresh = needsRefresh
    }

    private fun initViews() {
        binding.actionBar.titleText.text = getString(R.string.challenge)
        binding.actionBar.routeButton.visibility = View.VISIBLE
        binding.actionBar.routeButton.setOnClickListener { openRoute() }
        binding.actionBar.searchButton.visibility = View.VISIBLE
        binding.actionBar.searchButton.setOnClickListener(this)
        binding.challengePager.addOnPageChangeListener(pageChangeListener)
    }

    private fun initFragments() {
        myFragment = ChallengeListFragment()
        allFragment = ChallengeListFragment()
        // Hides the search button that initViews just showed, because the pager opens on tab 0,
        // where search stays hidden.
        binding.actionBar.searchButton.visibility = View.GONE
    }

    /**
     * The order of addFragment calls fixes the tab positions that pageChangeListener switches on:
     * 0 is myFragment and 1 is allFragment.
     */
    private fun setupViewPager() {
        pagerAdapter = TabPagerAdapter(childFragmentManager).apply {
            addFragment(myFragment, getString(R.string.challenge_my))
            addFragment(allFragment, getString(R.string.challenge_all))
        }
        binding.challengePager.adapter = pagerAdapter
        binding.challengeTabs.setupWithViewPager(binding.challengePager)
    }

    /**
     * Runs in lifecycleScope and stops if no activity is attached. When the status check fails,
     * the pager and tabs are hidden, the no-network text is shown and needsRefresh stays true, so
     * the next resume retries.
     */
    fun loadChallenges() {
        lifecycleScope.launch {
            val hostActivity = activity ?: return@launch
            AppUtils.showProgressDialog(hostActivity, getString(R.string.dialog_message_1))
            val response = UserViewModel().loadCurrentUser()
            if (!checkStatusOrToast(response)) {
                binding.noNetworkText.visibility = View.VISIBLE
                binding.challengePager.visibility = View.INVISIBLE
                binding.challengeTabs.visibility = View.INVISIBLE
                AppUtils.dismissProgressDialog()
                return@launch
            }

            // The filter is filled and updated before refreshLists runs, so both lists read the
            // new data.
            val loadedChallenges = ChallengeParser().parseChallenges(response.dataArray)
            challengeManager.addChallenge(loadedChallenges)
            challengeManager.loadChallengeDetails(hostActivity)
            challengeManager.updateChallenges(loadedChallenges)
            refreshLists()
            binding.noNetworkText.visibility = View.GONE
            binding.challengePager.visibility = View.VISIBLE
            binding.challengeTabs.visibility = View.VISIBLE
            needsRefresh = false
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * true asks for joined challenges and false for all challenges, matching each tab.
     */
    fun refreshLists() {
        myFragment?.updateList(true)
        allFragment?.updateList(false)
    }

    private fun openRoute() {
        val intent = Intent()
        intent.setClass(activity!!, RouteActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    /**
     * Sends the filter's full sport-id list under "SportAll"; the search screen's selection comes
     * back under the same key.
     */
    fun openSearch() {
        val allSports = challengeManager.allSports
        val bundle = Bundle()
        bundle.putIntegerArrayList("SportAll", allSports)
        val intent = Intent()
        intent.setClass(activity!!, ChallengeOutSearchActivity::class.java)
        intent.putExtras(bundle)
        activityLauncher.launch(intent)
    }

    /**
     * Only result code 1 with data is applied. The returned ids replace selectedSports, the filter
     * is reapplied, and only the all-challenges list is redrawn, since search appears only on that
     * tab.
     */
    private fun onChallengeResult(result: ActivityResult) {
        if (result.resultCode == 1) {
            result.data?.let { intent ->
                val data = intent.extras!!
                val sportIds = data.getIntegerArrayList("SportAll")
                challengeManager.selectedSports = sportIds
                challengeManager.applyFilter()
                allFragment?.updateList(false)
            }
        }
    }

    /**
     * challengeManager is static, so it outlives each fragment, and ChallengeListFragment imports
     * it directly.
     */
    companion object {
        private var instance: ChallengeFragment? = null
        fun getInstance(): ChallengeFragment? {
            return instance
        }
        var challengeManager: ChallengeFilter = ChallengeFilter()
    }
    private var activity: Activity? = null

    /**
     * instance is set on attach and cleared in onDestroy, so getInstance returns null outside that
     * span.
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
}
