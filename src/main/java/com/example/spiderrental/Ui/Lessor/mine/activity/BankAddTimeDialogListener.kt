/*
 * Handles a tap in the bank picker dialog: it closes the dialog, shows the picked bank's name in
 * mTvTime and stores its id in BankBeanId, indexing BankBeans by the tapped position.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.DialogInterface
import android.widget.TextView
import com.example.spiderrental.R

internal class BankAddTimeDialogListener(private val activity: BankAddActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.dismiss()
        activity.findViewById<TextView>(R.id.mTvTime).text = activity.BankBeans[i].name
        activity.BankBean_id = activity.BankBeans[i].id
    }
}
