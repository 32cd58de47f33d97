/*
 * Closes the community picker on a tap, then either opens AddCommunityActivity with request code
 * 10, whose result onActivityResult fills in, or copies the tapped community's name into
 * EtReleaseCommunity.
 */
package com.example.spiderrental.Ui.Lessee.Release

import android.content.DialogInterface

import com.example.spiderrental.Ui.Lessor.release.AddCommunityActivity

import kotlinx.android.synthetic.main.activity_release.*

class AreaDialogListener(private val listener: AreaObserver) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (listener.activity.AreaBeans[which].name == "添加小区")
            listener.activity.startActivityForResult(AddCommunityActivity::class.java, 10)
        else
            listener.activity.EtReleaseCommunity.text = listener.activity.AreaBeans[which].name
    }
}
