/*
 * Shows one challenge in a three-tab pager (details, ranking, comments), built from a serialized
 * WorkoutRecord passed in the launching intent. onCreate creates the fragments, hands them the
 * record and a shared flag array, then sets up the title bar, the ended state and the tabs. When
 * the record has no device value, loadChallengeByGuid fetches the challenge in a coroutine and
 * copies device and timezone back into the record. Back handling turns the record and the detail
 * fragment's join result into result extras, writing join status and share info to the local
 * SportsDatabase.
 */
package com.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.api.SportTracker
import challenge.ChallengeQueryHandler
import com.BaseActivity
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import app.binding.ChallengeInsideBinding
import app.adapter.ChallengeMessageFragment
import app.adapter.RankingFragment
import kotlinx.coroutines.launch
import app.model.FeedDetail
import app.model.WorkoutRecord
import ui.TabPagerAdapter
import app.util2.AppUtils
import app.ui.viewmodel.UserViewModel

class ChallengeInsideActivity : BaseActivity(), View.OnClickListener {

	/**
	 * Read from the "FEED_COMMENT" extra; onResume then jumps to the comments tab, and
	 * scrollToCommentTab clears it.
	 */
	private var showCommentsOnResume: Boolean = false

	private var challengeHeader: FeedDetail? = null
	private var challengeWrapper: WorkoutRecord? = null
	/**
	 * Read from the extras and decremented on every handleBack call; its sign after that decides
	 * which result handleBack sets.
	 */
	private var position: Int = 0

	private var challengeParser: ChallengeQueryHandler? = null
	private lateinit var binding: ChallengeInsideBinding

	/**
	 * Nothing shown assigns this, so it stays 0 and only a switch back to the content tab is
	 * ignored by the page listener.
	 */
	private var currentPage: Int = 0
	/**
	 * Both indices match the order in which setupTabs adds the fragments: 0 content, 1 ranking, 2
	 * comments.
	 */
	private val sortTabIndex: Int = 1
	private val commentTabIndex: Int = 2

	private var contentFragment: ChallengeDetailFragment? = null
	private var sortFragment: RankingFragment? = null
	private var commentFragment: ChallengeMessageFragment? = null
	private var pagerAdapter: TabPagerAdapter? = null

	/**
	 * Set from outside through setNeedsRefresh and used up the next time the ranking tab is
	 * selected with syncStatus "Y".
	 */
	private var needsRefresh: Boolean = false

	/**
	 * True when the record's endDate equals "p" in any case; it drives the back button visibility
	 * in updateEndedState and onResume.
	 */
	private var isPrivateChallenge: Boolean = false

	private val pageChangeListener = object : ViewPager.OnPageChangeListener {
		override fun onPageSelected(selected: Int) {
			if (selected != currentPage) {
				if (selected == sortTabIndex) {
					// Only a record with syncStatus exactly "Y" gets a full refreshTab, preceded
					// by release when needsRefresh was set; any other value only redraws through
					// refreshUi.
					if (challengeWrapper!!.syncStatus == "Y") {
						if (needsRefresh) {
							sortFragment?.release()
							needsRefresh = false
						}
						sortFragment?.refreshTab()
					} else {
						sortFragment?.refreshUi()
					}
				} else if (selected == commentTabIndex) {
					commentFragment?.refresh()
				}
			}
		}

		override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

		override fun onPageScrollStateChanged(state: Int) {}
	}

	/**
	 * A one-element array rather than an Int, so the detail and ranking fragments hold the same
	 * array object as this activity.
	 */
	private val myAllFlags = intArrayOf(0)

	override fun onCreate(savedInstanceState: Bundle?) {
		// The pager fragments are always built fresh below, so saved fragment state is not restored.
		super.onCreate(null)

		binding = ChallengeInsideBinding.inflate(layoutInflater)
		setContentView(binding.getRoot())

		// The order matters: readExtras dereferences the fragments with !!, and the later steps
		// read challengeWrapper and isPrivateChallenge, which readExtras sets.
		initFragments()
		readExtras()
		setupHeaderViews()
		updateEndedState()
		setupTabs()
	}

	private fun initFragments() {
		contentFragment = ChallengeDetailFragment()
		sortFragment = RankingFragment()
		commentFragment = ChallengeMessageFragment()
	}

	private fun readExtras() {
		val data = intent.extras
		if (data != null) {
			myAllFlags[0] = data.getInt("MyALL")
			showCommentsOnResume = data.getBoolean("FEED_COMMENT", false)
			position = data.getInt("position")

			// A missing "ChallengeWrapper" extra leaves this null, and setupHeaderViews and
			// updateEndedState then fail on !!, so the extra is required.
			challengeWrapper = data.getSerializable("ChallengeWrapper") as WorkoutRecord?
			if (challengeWrapper != null) {
				contentFragment!!.setup(myAllFlags, challengeWrapper, this)
				contentFragment!!.setRouteSummary(challengeHeader)

				sortFragment!!.init(myAllFlags, challengeWrapper)

				commentFragment!!.challenge = challengeWrapper

				if (challengeWrapper!!.endDate.equals("p", ignoreCase = true)) {
					isPrivateChallenge = true
				}

				val altParams = challengeWrapper!!.device
				// A device that is null or the literal text "null" counts as missing, so the
				// challenge is fetched again by its location value.
				if (altParams == null || altParams.equals("null", ignoreCase = true)) {
					challengeParser = ChallengeQueryHandler(this, null)
					val gid = challengeWrapper!!.location
					loadChallengeByGuid(gid)
				}
			}

			data.clear()
		}
	}

	private fun setupHeaderViews() {
		// The title shows the record's photoUrl.
		binding.actionBar.titleText.setText(challengeWrapper!!.photoUrl)

		binding.actionBar.shareButton.visibility = View.VISIBLE
		binding.actionBar.shareButton.setOnClickListener(this)

		binding.actionBar.addFriendButton.visibility = View.VISIBLE
		binding.actionBar.addFriendButton.setOnClickListener(this)

		binding.actionBar.backButton.visibility = View.VISIBLE
		binding.actionBar.backButton.setOnClickListener(this)
	}

	private fun setupTabs() {
		pagerAdapter = TabPagerAdapter(getSupportFragmentManager())
		pagerAdapter!!.addFragment(contentFragment, getString(R.string.tv_content))
		pagerAdapter!!.addFragment(sortFragment, getString(R.string.challenge_sort))
		pagerAdapter!!.addFragment(commentFragment, getString(R.string.privacy_comment))

		binding.pager.addOnPageChangeListener(pageChangeListener)
		// The listener is registered before the adapter is set.
		binding.pager.setAdapter(pagerAdapter)
		binding.tabs.setupWithViewPager(binding.pager)
	}

	private fun updateEndedState() {
		// For a private challenge, the back button is shown only while SportTracker.flagUnused is
		// true.
		if (isPrivateChallenge && SportTracker.flagUnused) {
			binding.actionBar.backButton.visibility = View.VISIBLE
		}

		val countdown = AppUtils.buildCountdownText(challengeWrapper!!.shareUrl, false, "", "")
		// When the countdown text equals the fixed end label, the title is stretched to full width
		// with equal side padding, and the add-friend and back buttons are hidden.
		if (countdown.toString() == "已結束") {
			val params = ConstraintLayout.LayoutParams(
					ConstraintLayout.LayoutParams.MATCH_PARENT,
					ConstraintLayout.LayoutParams.MATCH_PARENT)
			params.leftToRight = ConstraintLayout.LayoutParams.UNSET
			params.rightToLeft = ConstraintLayout.LayoutParams.UNSET

			binding.actionBar.titleText
					.setPadding(resources.getDimension(R.dimen.textView_title_margin).toInt(), 0,
					resources.getDimension(R.dimen.textView_title_margin).toInt(), 0)
			binding.actionBar.titleText.setLayoutParams(params)
			binding.actionBar.addFriendButton.visibility = View.INVISIBLE
			binding.actionBar.backButton.visibility = View.INVISIBLE
		}
	}

	override fun onResume() {
		super.onResume()
		// Re-checks the countdown on every resume, so a private challenge that ended while paused
		// loses its back button.
		if (isPrivateChallenge) {
			val countdown = AppUtils.buildCountdownText(challengeWrapper!!.shareUrl, false, "", "")
			if (countdown.toString() == "已結束") {
				binding.actionBar.backButton.visibility = View.INVISIBLE
			} else if (SportTracker.flagUnused) {
				binding.actionBar.backButton.visibility = View.VISIBLE
			}
		}

		if (showCommentsOnResume) {
			// Switches to the comments tab 300 ms after resume.
			binding.actionBar.backButton.postDelayed({ scrollToCommentTab() }, 300)
		}
	}

	private fun scrollToCommentTab() {
		binding.pager.setCurrentItem(commentTabIndex)
		showCommentsOnResume = false
	}

	override fun dispatchKeyEvent(event: KeyEvent): Boolean {
		// Only ACTION_DOWN runs handleBack, so one press computes the result once; the event still
		// goes to super, which handles the back press.
		if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack()
		}
		return super.dispatchKeyEvent(event)
	}

	fun finishWithLikeCount() {
		val intent = Intent()
		intent.putExtra("challenge", true)
		// likeCount is added only when a RouteDetailFragment instance exists.
		if (RouteDetailFragment.getInstance() != null) {
			intent.putExtra("likeCount", RouteDetailFragment.getInstance()?.likeCount)
		}
		setResult(RESULT_OK, intent)
		finish()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Request code 40 with any returned data makes the comments fragment reload through
		// onResult(1, null).
		if (requestCode == 40 && data != null) {
			commentFragment!!.onResult(1, null)
		}
	}

	private fun loadChallengeByGuid(guid: String) {
		// The fetch runs in lifecycleScope, so it is cancelled when the activity is destroyed and
		// the copy below is skipped.
		lifecycleScope.launch {
			val userViewModel = UserViewModel()
			val apiResult = userViewModel.loadUserById(guid)

			if (checkStatusOrToast(apiResult)) {
				val resultHandler = challengeParser ?: ChallengeQueryHandler(this@ChallengeInsideActivity, null)
				val challenge = resultHandler.parseFirstChallenge(apiResult.dataArray)
				// Only device and timezone are copied into the shared record; finishWithResult
				// later returns them and stores them when the handler reports isLoaded.
				challengeWrapper!!.device = challenge.device
				challengeWrapper!!.timezone = challenge.timezone
				resultHandler.loaded = true
				contentFragment!!.refreshSplitTime()
			}
		}
	}

	fun handleBack() {
		// Example: launched with position 0 and join result 1, position becomes -1, so
		// finishWithResult(1, 1) runs; launched with position 3, the result holds position 2.
		position--
		val joinOrQuit = contentFragment!!.getFirstResultCode()
		when (joinOrQuit) {
			// A join result of 0 or 1 is always reported, either as position plus joinOrQuit under
			// result code 1 or through finishWithResult.
			0, 1 -> if (position >= 0) {
				val data = Bundle()
				data.putInt("position", position)
				data.putInt("joinOrQuit", joinOrQuit)
				val intent = Intent()
				intent.putExtras(data)
				setResult(1, intent)
			} else {
				finishWithResult(1, joinOrQuit)
			}
			else -> if (position < 0) {
				finishWithResult(2, -1)
			}
		}
	}

	/**
	 * Only sets the result; finishing is left to the caller.
	 */
	fun finishWithResult(resultCode: Int, joinOrQuit: Int) {
		val data = Bundle()
		data.putInt("feedLike", challengeWrapper!!.tempo)
		data.putString("userLink", challengeWrapper!!.endDate)
		data.putString("shareUrl", challengeWrapper!!.device)
		data.putString("challengeTypeIsSpletTimeUse", challengeWrapper!!.timezone)
		data.putString("groupId", challengeWrapper!!.extraInfo)
		data.putString("groupName", challengeWrapper!!.source)

		// -1 means no join change, so sportName and the database row are left untouched; 1 stores
		// "y" and 0 stores "n".
		if (joinOrQuit != -1) {
			data.putInt("joinOrQuit", joinOrQuit)

			if (joinOrQuit == 1) {
				challengeWrapper!!.sportName = "y"
			} else {
				challengeWrapper!!.sportName = "n"
			}

			val db = SportsDatabase.getInstance(this)
			db.challengeDao().updateJoinStatus(
					challengeWrapper!!.sportName,
					challengeWrapper!!.note,
					challengeWrapper!!.location,
					challengeWrapper!!.extraInfo,
					challengeWrapper!!.source)
		}

		// Share info is written only after a fetch by loadChallengeByGuid succeeded and the
		// handler reports isLoaded.
		if (challengeParser != null) {
			if (challengeParser!!.isLoaded) {
				val db2 = SportsDatabase.getInstance(this)
				db2.challengeDao().updateShareInfo(
						challengeWrapper!!.note,
						challengeWrapper!!.location,
						challengeWrapper!!.device,
						challengeWrapper!!.timezone)
			}
		}

		val result = Intent()
		result.putExtras(data)
		setResult(resultCode, result)
	}

	private fun shareChallenge() {
		// Subject and body use thumbnailPath and device from the record, with photoUrl as the
		// image and mapUrl as the link.
		val subject = "快來參加MySports " + challengeWrapper!!.thumbnailPath + "挑戰"
		val body = "你快的過我嗎?!!\n" + challengeWrapper!!.device
		val imagePath = challengeWrapper!!.photoUrl
		val linkUrl = challengeWrapper!!.mapUrl
		AppUtils.shareChallengeWithEvent(this, subject, body, imagePath, linkUrl)
	}

	private fun inviteFriends() {
		val params = Bundle()
		// The invite screen gets the record's location as "challengeGuid" and photoUrl as
		// "challengeName".
		params.putString("challengeGuid", challengeWrapper!!.location)
		params.putString("challengeName", challengeWrapper!!.photoUrl)
		val intent = Intent()
		intent.setClass(this, ChallengeInviteFriendActivity::class.java)
		intent.putExtras(params)
		startActivity(intent)
	}

	override fun onClick(view: View) {
		when (view.id) {
			R.id.btn_titlebar_add_friend -> inviteFriends()
			R.id.btn_titlebar_share -> shareChallenge()
			R.id.imageButton_back -> {
				handleBack()
				// handleBack sets the result first, so finish returns it to the caller.
				finish()
			}
		}
	}

	/**
	 * Called from outside to make the next ranking tab selection release the fragment before
	 * refreshing it.
	 */
	fun setNeedsRefresh(value: Boolean) {
		needsRefresh = value
	}

	companion object
}
