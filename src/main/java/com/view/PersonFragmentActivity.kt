/*
 * Hosts one PersonFileFragment in a CustomPager whose swiping is turned off, with an adapter that
 * has exactly one page. onCreate builds the fragment from the launching intent before the pager,
 * because the adapter hands out that same fragment instance. On each resume it sends the user to
 * LoginNewActivity when SportTracker.flagUnused is false. Otherwise, from the second resume on, it
 * asks the fragment to refresh its profile.
 */
package com.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.api.SportTracker
import com.BaseActivity
import com.model.view.CustomPager
import com.ixvinix.mhealth.R

/**
 * Hosts a single PersonFileFragment in a ViewPager with paging disabled.
 */
class PersonFragmentActivity : BaseActivity() {

    /**
     * The only valid page index; getItem and onPageSelected both compare against it.
     */
    private var fragmentPosition = 0
    private val pageCount = 1

    private lateinit var personFragment: PersonFileFragment

    private lateinit var pagerAdapter: PersonPagerAdapter
    private lateinit var pager: CustomPager
    /**
     * False until the first onResume that passes the login check, so that first resume skips the
     * refresh.
     */
    private var resumed = false
    /**
     * Holds the "guid" extra when present, otherwise the value from
     * LoginNewActivity.resolveUserGuid.
     */
    private var guid: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, as Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The pager fragment is always built fresh below, so saved fragment state is not restored.
        super.onCreate(null)
        setContentView(R.layout.activity_sports_person_file_tmp)

        // Order matters here. personFragment is lateinit and the adapter returns it from getItem,
        // so it must exist before setupPager attaches the adapter.
        initFragment()
        hideSecondLayout()
        setupPager()
    }

    private fun hideSecondLayout() {
        // The !! throws if the inflated layout has no view with this id.
        this.findViewById<View>(R.id.LinearLayout05)!!.visibility = View.GONE
    }

    private fun initFragment() {
        val intent = this.intent

        personFragment = PersonFileFragment()
        personFragment.initFromIntent(intent)

        // If the extra exists but is not a String, getStringExtra yields null.
        guid = if (intent.hasExtra("guid")) {
            intent.getStringExtra("guid")
        } else {
            LoginNewActivity.resolveUserGuid()
        }
    }

    private fun setupPager() {
        pagerAdapter = PersonPagerAdapter(this.supportFragmentManager)
        pager = findViewById<View>(R.id.pager) as CustomPager
        // With paging off the user cannot swipe, so page changes come only from code.
        pager.setPagingEnabled(false)
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(pageChangeListener)
    }

    public override fun onResume() {
        super.onResume()
        // The login screen is started with mode 1 and resumed is left unchanged, so the next
        // passing resume is treated as the first.
        if (!SportTracker.flagUnused) {
            val intentLogin = Intent()
            intentLogin.setClass(this, LoginNewActivity::class.java)
            intentLogin.putExtra("mode", 1)
            startActivity(intentLogin)
        } else {
            // Prevent the first-time onResume call
            if (resumed) {
                // Example: the first resume only sets resumed, and returning from another screen
                // resumes again and reloads the profile.
                personFragment.refreshProfile()
            }
            if (!resumed) {
                resumed = true
            }
        }
    }

    // Shows the top layout when the fragment's page is selected
    var pageChangeListener: ViewPager.SimpleOnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrollStateChanged(index: Int) {
            super.onPageScrollStateChanged(index)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position == fragmentPosition) {
                // This toggle matches hideSecondLayout; the !! throws if either view is missing.
                val layout1 = this@PersonFragmentActivity.findViewById<View>(R.id.LinearLayout04)!!
                val layout2 = this@PersonFragmentActivity.findViewById<View>(R.id.LinearLayout05)!!
                // Show the first layout, hide the second
                layout1.visibility = View.VISIBLE
                layout2.visibility = View.GONE
            }
        }
    }

    private fun onCloseClick(v: View) {
        this@PersonFragmentActivity.finish()
    }

    /**
     * Fragment Pager Adapter
     */
    inner class PersonPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return pageCount
        }

        /**
         * Any index other than fragmentPosition throws. With getCount returning 1, the adapter
         * asks only for index 0.
         */
        override fun getItem(index: Int): Fragment {
            return when (index) {
                fragmentPosition -> {
                    personFragment
                }
                else -> {
                    throw IllegalStateException("No fragment at position $index")
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }
    }

    /**
     * Finishes the activity through onCloseClick.
     */
    val backClickListener = View.OnClickListener { v -> onCloseClick(v) }

    val firstPlaceholderClickListener = View.OnClickListener { v ->
        onFirstPlaceholderClick(v)
    }

    val secondPlaceholderClickListener = View.OnClickListener { v ->
        onSecondPlaceholderClick(v)
    }

    fun onFirstPlaceholderClick(v: View) {
        // Placeholder do nothing.
    }

    fun onSecondPlaceholderClick(v: View) {
        // Placeholder Do nothing.
    }
}
