/*
 * Date-picker callback that formats the chosen date with TimeHepler.getToYMD and writes it into
 * the mEtTime field of the activity held by its TimeClickListener owner.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.activity

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.example.spiderrental.R
import com.example.spiderrental.Util.TimeHepler
import java.util.Date

class TimeSelectListener(owner: TimeClickListener) : OnTimeSelectListener {
    private val owner: TimeClickListener
    init {
        this.owner = owner
    }
    override fun onTimeSelect(date: Date?, v: View?) {
        owner.activity.findViewById<TextView>(R.id.mEtTime).text = TimeHepler.getToYMD(date)
    }
}
