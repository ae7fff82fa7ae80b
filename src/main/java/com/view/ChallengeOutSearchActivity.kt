/*
 * Lets the user choose sports to filter challenges by, and returns the choice to the caller.
 * onCreate opens the "challenge_search" preferences, wires the click handlers and copies any
 * sports passed in "SportAll". It then builds the adapter with the saved filter applied. Two
 * header rows collapse or expand the challenge list and the sport list. Done saves the adapter's
 * selection under "challenge_filter" and returns it with result code 1. The filter is stored as a
 * preference string set, so loadFilters parses each entry back to an Int.
 */
package com.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.mhealth.R
import com.BaseActivity
import com.utilities.WrapContentLinearLayoutManager
import app.adapter.SportSelectAdapter
import app.binding.ChallengeOutSearchBinding
import app.util2.PrefsHelper

class ChallengeOutSearchActivity : BaseActivity() {
    private lateinit var binding: ChallengeOutSearchBinding

    private var adapter: SportSelectAdapter? = null
    /**
     * Filled from the intent in readSelectedSports and passed to the adapter in loadFilters, so it
     * has to be filled first.
     */
    private val selectedSports = ArrayList<Int>()

    private val checkmarkClickListener = View.OnClickListener { view -> toggleCheckmark(view) }

    private val filterClickListener = object : View.OnClickListener {
        
        override fun onClick(view: View) {
            if (view.id == binding.allChallengeLayout.id) {
                // Toggle challenge list.
                if (binding.challengeLayout.visibility == View.VISIBLE) {
                    binding.allChallengeArrow.text = "▲"
                    binding.challengeLayout.visibility = View.GONE
                } else {
                    binding.allChallengeArrow.text = "▼"
                    binding.challengeLayout.visibility = View.VISIBLE
                }
            } else if (view.id == binding.allSportLayout.id) {
                // Toggle sport list.
                if (binding.searchList.visibility == View.VISIBLE) {
                    binding.allSportArrow.text = "▲"
                    binding.searchList.visibility = View.GONE
                } else {
                    binding.allSportArrow.text = "▼"
                    binding.searchList.visibility = View.VISIBLE
                }
            } else if (view.id == binding.actionBar.doneButton.id) {
                // Handle Done button to return to previous activity.
                val ids: ArrayList<Int> = adapter!!.selected
                // Save the search filter and return the selection
                val activity: Activity = this@ChallengeOutSearchActivity
                val stringList = ArrayList<String>()
                for (value in ids) {
                    stringList.add("" + value)
                }
                // Stored as a string set, so duplicate ids collapse into one and their order is
                // not kept.
                PrefsHelper.putStringSet("challenge_filter", stringList)
                val bundle = Bundle()
                bundle.putIntegerArrayList("SportAll", ids)
                val intent = Intent()
                intent.putExtras(bundle)
                // Result code 1 is a plain integer rather than RESULT_OK, so the caller has to
                // check for 1.
                activity.setResult(1, intent)
                finish()
            }
        }
    }

    /**
     * Handle initialization of various UI components. Initialize listener for all clickable items.
     */
    fun initViews() {
        binding.actionBar.titleText.text = getString(R.string.challenge)

        // configure the done button.
        binding.actionBar.doneButton.visibility = View.VISIBLE
        binding.actionBar.doneButton.setOnClickListener(filterClickListener)
        binding.allSportLayout.setOnClickListener(filterClickListener)
        binding.allChallengeLayout.setOnClickListener(filterClickListener)
        binding.searchList.layoutManager = WrapContentLinearLayoutManager(this,
            RecyclerView.VERTICAL, false)
    }

    fun loadFilters() {
        val ids = java.util.ArrayList<Int>()
        for (str in
            PrefsHelper.getStringSet("challenge_filter", HashSet<String>()) as Set<String>) {
            // toInt throws NumberFormatException on any stored entry that is not an integer;
            // entries written by the Done handler are string forms of Ints and always parse.
            ids.add(str.toInt())
        }
        // The adapter receives selectedSports from the intent. setSelectedIds then marks the saved
        // filter ids, and notifyDataSetChanged redraws the rows.
        adapter = SportSelectAdapter(this, selectedSports)
        binding.searchList.adapter = adapter
        adapter!!.setSelectedIds(ids)
        adapter!!.notifyDataSetChanged()
    }

    fun readSelectedSports() {
        val extras = intent.extras
        if (extras != null) {
            // Nothing is copied when the extra is missing, which leaves selectedSports empty.
            if (extras.getIntegerArrayList("SportAll") != null) {
                selectedSports.addAll(extras.getIntegerArrayList("SportAll") as ArrayList<Int>)
                extras.clear()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChallengeOutSearchBinding.inflate(
            layoutInflater)
        setContentView(binding.root)
        // The preferences are initialised before loadFilters reads them and before the Done
        // handler writes to them.
        PrefsHelper.initPrefs(this, "challenge_search")
        initViews()
        readSelectedSports()
        loadFilters()
    }

    companion object {
        /**
         * Flips the TextView06 child's text between "v" and empty; views without that TextView are
         * left unchanged.
         */
        private fun toggleCheckmark(view: View) {
            if (view.findViewById<View>(R.id.TextView06)
                    is TextView) {
                if ((view.findViewById<View>(R.id.TextView06) as TextView).text == "v") {
                    (view.findViewById<View>(R.id.TextView06) as TextView).text = ""
                } else {
                    (view.findViewById<View>(R.id.TextView06) as TextView).text = "v"
                }
            }
        }
    }
}
