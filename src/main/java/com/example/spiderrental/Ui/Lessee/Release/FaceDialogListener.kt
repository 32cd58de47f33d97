/*
 * Closes the dir picker and copies the tapped entry's name to EtReleaseHouseFaceType and its id to
 * dir_id; which is the entry's position in the dir list.
 */
package com.example.spiderrental.Ui.Lessee.Release

import android.content.DialogInterface

import kotlinx.android.synthetic.main.activity_release.*

class FaceDialogListener(private val listener: FaceClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        listener.activity.EtReleaseHouseFaceType.text = listener.activity.dir[which].name
        listener.activity.dir_id = listener.activity.dir[which].id
    }
}
