/*
 * Writes the date picked in the start-time picker into StartingTime, formatted by
 * TimeHepler.getToYMD, finding the view through the activity passed in.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.example.spiderrental.R
import com.example.spiderrental.Util.TimeHepler

import java.util.Date

class StartingTimeSelectListener(private val activity: InitiateAContractActivity) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View) {
        activity.findViewById<TextView>(R.id.StartingTime).setText(TimeHepler.getToYMD(date))
    }
}
