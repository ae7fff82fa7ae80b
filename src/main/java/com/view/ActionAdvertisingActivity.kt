/*
 * Shows a swipeable, auto-advancing pager of advertising banners passed in through the launching
 * intent, with a dot indicator that tracks the visible page. onCreate reads the banner list, then
 * bindBanners builds one image view per banner, hands them to BannerPagerAdapter and starts the
 * auto-scroll runnable on the shared handler. Every page change, swiped or auto-scrolled, updates
 * currentPosition and the dots and logs an impression. Tapping a banner either opens a challenge
 * loaded through UserViewModel or opens the banner link in another app. onPause and onResume stop
 * and restart the scrolling.
 */
package com.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding.ActionAdvertisingBinding
import app.model2.SportsBank
import app.ui.viewmodel.UserViewModel
import app.util2.AnalyticsLogger
import challenge.ChallengeQueryHandler
import com.BaseActivity
import com.bumptech.glide.Glide
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch

class ActionAdvertisingActivity : BaseActivity() {

  private lateinit var binding: ActionAdvertisingBinding
  private var context: Context? = null

  /**
   * Next page index for autoScrollRunnable. onPageSelected also overwrites it, so auto-scrolling
   * continues from a page the user swiped to.
   */
  private var currentPosition = 0

  /**
   * readBannersFromIntent replaces this list as a whole. Most accesses use !!, so it must stay
   * non-null.
   */
  private var banners: MutableList<SportsBank.BannerInfo>? = mutableListOf()
  private val bannerViews = mutableListOf<View>()

  private val handler = Handler()
  /**
   * Shows page currentPosition, advances it with wrap-around and reposts itself, so with 3 banners
   * the pages go 0, 1, 2, 0. Every repost waits banners[0].bannerRelay seconds whichever banner is
   * shown, so a bannerRelay of 5 gives 5000 ms.
   */
  private var autoScrollRunnable: Runnable = object : Runnable {
    override fun run() {
      binding.viewPager.setCurrentItem(currentPosition, true)
      currentPosition++
      if (currentPosition >= banners!!.size) currentPosition = 0
      handler.postDelayed(this, (banners!![0].bannerRelay * 1000).toLong())
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    context = this

    binding = ActionAdvertisingBinding.inflate(layoutInflater)
    setContentView(binding.root)

    setupToolbar()
    readBannersFromIntent()
  }

  override fun onPause() {
    super.onPause()
    handler.removeCallbacks(autoScrollRunnable)
  }

  override fun onResume() {
    super.onResume()
    // Removing pending callbacks first keeps a single chain of posted runnables, since run()
    // reposts itself each time.
    handler.removeCallbacks(autoScrollRunnable)
    // A single banner does not scroll. Calling run() directly moves to currentPosition at once
    // instead of after a delay.
    if (banners!!.size > 1) autoScrollRunnable.run()
  }

  private fun setupToolbar() {
    binding.actionBar.titleText.text = getString(R.string.title_action_advertising)
    binding.actionBar.closeButton.text = getString(R.string.btn_close)
    binding.actionBar.closeButton.visibility = View.VISIBLE
    binding.actionBar.closeButton.setOnClickListener(closeClickListener)
  }

  private val closeClickListener = View.OnClickListener {
    onBackClick(it)
  }

  private fun onBackClick(view: View) {
    onBackPressed()
  }

  override fun onBackPressed() {
    super.onBackPressed()
    this.finish()
  }

  /**
   * Expects the "list" extra to be a serializable list whose first element is itself the banner
   * list. Nothing is bound when the extra is missing.
   */
  fun readBannersFromIntent() {
    val extras = intent.extras
    if (extras?.getSerializable("list") != null) {
      val list = extras.getSerializable("list") as ArrayList<*>?
      banners!!.clear()
      banners = list!![0] as ArrayList<SportsBank.BannerInfo>
      bindBannersOnUiThread()
    }
  }

  fun bindBannersOnUiThread() {
    (context as Activity?)!!.runOnUiThread { bindBanners() }
  }

  private fun bindBanners() {
    if (banners != null) {
      // Logs the impression for banner 0 here because the pager starts on that page.
      banners!![0].note?.let {
        AnalyticsLogger.getInstance().logStringEvent(
            context,
            "ad_banner_impression",
            "Launch_page",
            it
        )
      }
    }

    binding.circleImageView.setDotCount(banners!!.size)
    binding.circleImageView.selectDot(0)

    for ((index, banner) in banners!!.withIndex()) {
      bannerViews.add(createBannerView(banner, index + 1))
    }

    binding.viewPager.adapter = BannerPagerAdapter(bannerViews)
    binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {}
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
      // Fires for swipes and for the runnable's setCurrentItem calls alike, so each shown banner
      // that has a note logs an impression.
      override fun onPageSelected(position: Int) {
        currentPosition = position
        binding.circleImageView.selectDot(position)
        binding.circleImageView.refresh()

        if (banners != null) {
          banners!![position].note?.let {
            AnalyticsLogger.getInstance().logStringEvent(
                context,
                "ad_banner_impression",
                "Launch_page",
                it
            )
          }
        }
      }
    })

    binding.viewPager.setCurrentItem(0)
    // Starts the auto-scroll chain once binding is done. This first delay takes bannerRelay
    // directly as milliseconds.
    handler.postDelayed(autoScrollRunnable, banners!![0].bannerRelay.toLong())
  }

  fun createBannerView(banner: SportsBank.BannerInfo?, index: Int): View {
    val imageView = ImageView(this)
    imageView.scaleType = ImageView.ScaleType.CENTER_CROP

    Glide.with(imageView)
        .load(banner!!.image)
        .into(imageView)

    imageView.setOnClickListener {
      onBannerClick(banner, it)
    }
    return imageView
  }

  /**
   * A challenge banner needs a non-empty bannerId and bannerContent "C". Otherwise only a link
   * that URLUtil accepts is opened.
   */
  private fun onBannerClick(banner: SportsBank.BannerInfo, view: View) {
    if (banner.bannerId != null && banner.bannerId != "" && banner.bannerContent == "C") {
      val raceId = banner.raceId
      openChallenge(raceId)
    } else if (URLUtil.isValidUrl(banner.link)) {
      val uri = Uri.parse(banner.link)
      startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    banner.note?.let {
      // This return leaves onBannerClick itself, so a banner with an empty link logs no click,
      // even after opening a challenge.
      if (banner.link.isEmpty()) return
      AnalyticsLogger.getInstance().logStringEvent(
          context,
          "ad_banner_click",
          "Launch_page",
          it
      )
    }
  }

  /**
   * Holds the prebuilt views directly, so instantiateItem returns each view as its own page key
   * and isViewFromObject compares by identity.
   */
  inner class BannerPagerAdapter(
    private val pages: List<View>
  ) : PagerAdapter() {

    override fun getCount(): Int {
      return pages.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
      return view === any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      container.addView(pages[position])
      return pages[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
      container.removeView(pages[position])
    }

    override fun saveState(): Parcelable? {
      return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
  }

  /**
   * Runs in lifecycleScope, so the lookup ends if the activity is destroyed. When
   * checkStatusOrToast rejects the result, nothing is opened.
   */
  fun openChallenge(raceId: String) {
    lifecycleScope.launch {
      val vm = UserViewModel()
      val result = vm.loadUserById(raceId)
      if (checkStatusOrToast(result)) {
        val handler = ChallengeQueryHandler(this@ActionAdvertisingActivity, null)
        val challengeWrapper = handler.parseFirstChallenge(result.dataArray)
        val bundle = Bundle().apply {
          putInt("position", 0)
          // MyALL is 1 for a deleted challenge and 0 otherwise, and position is always 0.
          putInt("MyALL", if (challengeWrapper.deleted) 1 else 0)
          putSerializable("ChallengeWrapper", challengeWrapper)
        }
        val intent = Intent().apply {
          setClass(this@ActionAdvertisingActivity, ChallengeInsideActivity::class.java)
          putExtras(bundle)
        }
        startActivity(intent)
      }
    }
  }
}
