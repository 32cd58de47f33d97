/*
 * Handles a tap in the Dir dialog: it closes the dialog, shows the entry's name in TurnTowards and
 * stores its id in Dir_id, indexing Dir by the clicked position.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.DialogInterface
import android.widget.TextView

import com.example.spiderrental.R

class TurnTowardsItemClickListener(private val activity:InitiateAContractActivity) : DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        activity.findViewById<TextView>(R.id.TurnTowards).setText(activity.Dir[i].name)
        activity.Dir_id = activity.Dir[i].id
    }
}
