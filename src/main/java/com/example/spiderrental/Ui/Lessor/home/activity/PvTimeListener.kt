/*
 * Writes the date chosen in the time picker into the activity's mEtTime field, formatted by
 * TimeHepler.getToYMD, and reaches that view through the activity that InitClickListener holds.
 */
package com.example.spiderrental.Ui.Lessor.home.activity

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.example.spiderrental.R
import com.example.spiderrental.Util.TimeHepler

import java.util.Date

class PvTimeListener(val listener: InitClickListener):OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, view: View?) {
        listener.activity.findViewById<TextView>(R.id.mEtTime).text= TimeHepler.getToYMD(date)
    }

}
