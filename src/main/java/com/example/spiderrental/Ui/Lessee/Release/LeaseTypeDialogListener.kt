/*
 * Closes the lease type picker and copies the tapped type entry's name to EtReleaseHouseLeaseType
 * and its id to type_id; which indexes the type list.
 */
package com.example.spiderrental.Ui.Lessee.Release

import android.content.DialogInterface

import kotlinx.android.synthetic.main.activity_release.*

class LeaseTypeDialogListener(private val listener: LeaseTypeClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        listener.activity.EtReleaseHouseLeaseType.text = listener.activity.type[which].name
        listener.activity.type_id = listener.activity.type[which].id
    }
}
