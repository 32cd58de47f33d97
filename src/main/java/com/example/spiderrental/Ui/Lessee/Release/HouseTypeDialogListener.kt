/*
 * Closes the house type picker and copies the tapped apartment entry's name to EtReleaseHouseType
 * and its id to apartment_id, which must stop being -1 before submitting.
 */
package com.example.spiderrental.Ui.Lessee.Release

import android.content.DialogInterface

import kotlinx.android.synthetic.main.activity_release.*

class HouseTypeDialogListener(private val listener: HouseTypeClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        listener.activity.EtReleaseHouseType.text = listener.activity.apartment[which].name
        listener.activity.apartment_id = listener.activity.apartment[which].id
    }
}
