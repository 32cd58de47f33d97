/*
 * Handles a tap in the lease-form dialog: it closes the dialog, shows the chosen HouesType entry's
 * name in LeaseForm and stores that entry's id in HouesType_id.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.DialogInterface
import android.widget.TextView

import com.example.spiderrental.R

class LeaseFormItemClickListener(private val activity:InitiateAContractActivity) : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        activity.findViewById<TextView>(R.id.LeaseForm).setText(activity.HouesType[i].name)
        activity.HouesType_id = activity.HouesType[i].id
    }
}
