/*
 * Closes the decoration picker and copies the tapped houes_ren entry's name to
 * EtReleaseHouseDecorationType and its id to houes_ren_id, which the release button needs to be
 * other than -1.
 */
package com.example.spiderrental.Ui.Lessee.Release

import android.content.DialogInterface

import kotlinx.android.synthetic.main.activity_release.*

class DecorationDialogListener(private val listener: DecorationClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        listener.activity.EtReleaseHouseDecorationType.text = listener.activity.houes_ren[which].name
        listener.activity.houes_ren_id = listener.activity.houes_ren[which].id
    }
}
