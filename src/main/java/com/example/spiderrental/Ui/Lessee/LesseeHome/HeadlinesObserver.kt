/*
 * Fills the two headline slots in the fragment's list header from a HeadlinesBean. Each slot shows
 * its entry's title and opens HeadlineActivity when tapped. When its entry is absent, the slot is
 * blanked and given a no-op click listener.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome

import android.content.Intent
import android.widget.TextView

import androidx.lifecycle.Observer

import com.example.spiderrental.Bean.HeadlinesBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HeadlineActivity

class HeadlinesObserver(fragment: LesseeHomeFragment) : Observer<HeadlinesBean> {
    /**
     * Views are looked up through fragment.inflate, so initEventAndData must have set it before
     * any headline value arrives.
     */
    private val fragment = fragment

    override fun onChanged(t: HeadlinesBean?) {
        // A null bean blanks both slots. The empty listener replaces any earlier one, so a cleared
        // slot stops navigating.
        if (t?.zuixin == null) {
            fragment.inflate!!.findViewById<TextView>(R.id.newest).text = ""
            fragment.inflate?.findViewById<TextView>(R.id.newest)?.setOnClickListener { }
        } else {
            fragment.inflate!!.findViewById<TextView>(R.id.newest).text = t?.zuixin?.title
            fragment.inflate?.findViewById<TextView>(R.id.newest)?.setOnClickListener {
                fragment.startActivity(Intent(fragment.context, HeadlineActivity::class.java))
            }
        }
        if(t?.chaozan == null)
        {
            fragment.inflate!!.findViewById<TextView>(R.id.praised).text = ""
            fragment.inflate?.findViewById<TextView>(R.id.praised)?.setOnClickListener { }
        }
        else
        {
            fragment.inflate!!.findViewById<TextView>(R.id.praised).text = t?.chaozan?.title
            fragment.inflate?.findViewById<TextView>(R.id.praised)?.setOnClickListener {
                fragment.startActivity(Intent(fragment.context, HeadlineActivity::class.java))
            }
        }

    }
}
