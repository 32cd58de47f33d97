/*
 * Handles a tap in the payment dialog: it closes the dialog, writes the chosen Pay entry's name to
 * PaymentMethod and its id to Pay_id, which submit sends.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.DialogInterface
import android.widget.TextView

import com.example.spiderrental.R

class PaymentMethodItemClickListener(private val activity:InitiateAContractActivity) : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        activity.findViewById<TextView>(R.id.PaymentMethod).setText(activity.Pay[i].name)
        activity.Pay_id = activity.Pay[i].id
    }
}
