/*
 * Lets the user pick one group of a challenge from a searchable list and returns the pick to the
 * caller. onCreate reads the challenge id and any already chosen group id from the launching
 * intent. loadGroups then fills allGroups from the server or, when that reply fails its status
 * check, from the local challengeGroupDao. filteredGroups is what the list shows; both the search
 * key action and each text change rebuild it from allGroups by case-insensitive substring match on
 * title. A tap on a group that is neither full nor already chosen sets the result and finishes.
 */
package com.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.BaseActivity
import com.MySportsApplication
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import app.binding.ViewChallengeGroupChooseBinding
import kotlinx.coroutines.launch
import app.model2.DeviceConfig
import api.ChallengeParser
import app.util2.AppUtils
import app.ui.viewmodel.UserViewModel
import java.util.Locale

class ChallengeGroupChooseActivity : BaseActivity() {
    private lateinit var binding: ViewChallengeGroupChooseBinding
    private var context: Context? = null
    private var adapter: GroupAdapter? = null
    /**
     * Holds the chosen group's count value. It stays 0 until the intent or a tap sets one, and
     * getView checks each row against it.
     */
    private var selectedGroupId = 0
    /**
     * After loading, this is always a separate list from allGroups, so clearing it during a search
     * never empties the source.
     */
    private var filteredGroups: MutableList<DeviceConfig> = mutableListOf()
    private var allGroups: MutableList<DeviceConfig> = mutableListOf()
    private var challengeId: String? = null

    companion object {
        @JvmField
        var noGroupId = -1
        var chooseGroupCode = 10
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        binding = ViewChallengeGroupChooseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The launching intent must carry extras, or this throws; challengeId may still be null
        // here, but loadGroups later requires it to be non-null.
        challengeId = intent.extras!!.getString("challengeId")
        // A null or empty challengeGroupId keeps selectedGroupId at 0. Any other value must parse
        // as an Int, such as "12" becoming 12, or toInt throws.
        if (intent.extras!!.getString("challengeGroupId") != null && intent.extras!!.getString(
                "challengeGroupId"
            ) != ""
        ) selectedGroupId =
            intent.extras!!.getString("challengeGroupId")!!.toInt()
        // Views and the adapter are set up before loading, because loadGroups calls
        // notifyDataSetChanged on adapter.
        initViews()
        loadGroups(challengeId)
    }

    private fun initViews() {
        binding.actionBar.titleText.text = this.getString(R.string.challenge_choose_group)
        binding.actionBar.backButton.visibility = View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(backClickListener)
        adapter = GroupAdapter()
        binding.listView.adapter = adapter
        // The same adapter object also handles row taps.
        binding.listView.onItemClickListener = adapter
        binding.searchEdit.setOnEditorActionListener(editorActionListener)
        binding.searchEdit.addTextChangedListener(textWatcher)
    }

    private val backClickListener = View.OnClickListener { finish() }

    /**
     * Acts only for IME_NULL, as sent for the Enter key, or for the search action; any other
     * action leaves the list untouched.
     */
    private val editorActionListener = OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (v.text.isEmpty()) {
                filteredGroups.clear()
                filteredGroups.addAll(allGroups)
            } else {
                filteredGroups.clear()
                for (i in allGroups.indices) {
                    // Both sides are lowercased with the default locale, so a query of "team"
                    // matches a title "Red TEAM" while "blue" does not.
                    if (allGroups[i].title.lowercase(Locale.getDefault()).contains(
                            v.text.toString().lowercase(Locale.getDefault())
                        )
                    ) filteredGroups.add(
                        allGroups[i]
                    )
                }
            }
            adapter!!.notifyDataSetChanged()
        }
        // Returning false leaves the action unconsumed, so default handling still runs.
        false
    }

    fun loadGroups(challengeId: String?) {
        // Runs on the activity's lifecycle scope, so the work is cancelled if the activity is
        // destroyed. The progress dialog is shown first and dismissed after either branch.
        lifecycleScope.launch {
            AppUtils.showProgressDialog(
                this@ChallengeGroupChooseActivity,
                this@ChallengeGroupChooseActivity.getString(R.string.query_data)
            )
            // challengeId must not be null here, or this throws.
            val mData = UserViewModel().queryChallengeGroups(challengeId!!)
            allGroups.clear()
            if (checkStatusOrToast(mData)) {
                // The parsed list replaces allGroups outright, so the clear just above only
                // matters if parsing or the database call fails.
                allGroups = ChallengeParser().parseGroups(
                    mData.dataObject?.getJSONArray("result"), challengeId
                )
                // After loading, the list shown is a copy of the full list, whatever text is in
                // the search box.
                filteredGroups = ArrayList(allGroups)
                adapter!!.notifyDataSetChanged()
            } else {
                // Fall back to the groups stored in the local database
                allGroups = SportsDatabase.getInstance(
                    context
                ).challengeGroupDao().getAll()
                filteredGroups = ArrayList(allGroups)
                adapter!!.notifyDataSetChanged()
            }
            AppUtils.dismissProgressDialog()
        }
    }

    private inner class GroupAdapter : BaseAdapter(), OnItemClickListener {
        /**
         * One holder field is reused across calls; getView reassigns it for each row before use.
         */
        var holder: ViewHolder? = null
        var inflater: LayoutInflater? = null
        override fun getCount(): Int {
            return filteredGroups.size
        }

        /**
         * Returns the position itself, not the group.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            if (convertView == null) {
                inflater = LayoutInflater.from(context)
                convertView = inflater!!.inflate(R.layout.view_challenge_group_choose_item, null)
                holder = ViewHolder()
                holder!!.nameView = convertView.findViewById(R.id.group_text)
                holder!!.checkView = convertView.findViewById(R.id.group_check)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            // A group with no remaining places is shown as full
            if (filteredGroups[position].maxValue == 0) {
                holder!!.nameView!!.text = filteredGroups[position].title + "(已滿)"
                holder!!.nameView!!.setTextColor(Color.GRAY)
            } else {
                holder!!.nameView!!.text = "" + filteredGroups[position].title
                holder!!.nameView!!.setTextColor(Color.BLACK)
            }
            // The check mark appears on the row whose count equals selectedGroupId; for example,
            // selectedGroupId 12 marks the group with count 12. With the default 0, a group whose
            // count is 0 would be marked.
            if (selectedGroupId == filteredGroups[position].count) {
                holder!!.checkView!!.visibility = View.VISIBLE
            } else {
                holder!!.checkView!!.visibility = View.INVISIBLE
            }
            // convertView is non-null here, having been either inflated above or passed in.
            return convertView!!
        }

        internal inner class ViewHolder {
            var nameView: TextView? = null
            var checkView: ImageView? = null
        }

        override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            val maxCount = filteredGroups[position].maxValue
            // Tapping the row that is already chosen does nothing, and the screen stays open.
            if (selectedGroupId != filteredGroups[position].count) {
                // A full group only shows a toast; the selection and the result stay unchanged.
                if (maxCount == 0) {
                    Toast.makeText(
                        MySportsApplication.getAppContext(), "人數已滿",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                selectedGroupId = filteredGroups[position].count
                val intent = Intent()
                // The id is sent back as a string, matching how onCreate reads challengeGroupId.
                intent.putExtra(
                    "challengeGroupId",
                    filteredGroups[position].count.toString()
                )
                intent.putExtra(
                    "challengeGroupName",
                    filteredGroups[position].title
                )
                // The result code is the companion's value 10, not RESULT_OK, so the caller has to
                // compare against chooseGroupCode to read the chosen group.
                setResult(chooseGroupCode, intent)
                finish()
            }
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // Repeats the editor action's filter on every change, so the list follows typing without a
        // search key press; an empty box restores all groups.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isEmpty()) {
                filteredGroups.clear()
                filteredGroups.addAll(allGroups)
            } else {
                filteredGroups.clear()
                for (i in allGroups.indices) {
                    if (allGroups[i].title.lowercase(Locale.getDefault()).contains(
                            s.toString().lowercase(
                                Locale.getDefault()
                            )
                        )
                    ) filteredGroups.add(allGroups[i])
                }
            }
            adapter!!.notifyDataSetChanged()
        }

        override fun afterTextChanged(s: Editable) {}
    }
}
