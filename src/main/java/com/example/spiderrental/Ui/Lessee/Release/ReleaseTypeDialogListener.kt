/*
 * Closes the payment picker and copies the tapped pay entry's name to EtReleaseType and its id to
 * pay_id, which the release button checks against -1.
 */
package com.example.spiderrental.Ui.Lessee.Release

import android.content.DialogInterface

import kotlinx.android.synthetic.main.activity_release.*

class ReleaseTypeDialogListener(private val listener: ReleaseTypeClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        listener.activity.EtReleaseType.text = listener.activity.pay[which].name
        listener.activity.pay_id = listener.activity.pay[which].id
    }
}
