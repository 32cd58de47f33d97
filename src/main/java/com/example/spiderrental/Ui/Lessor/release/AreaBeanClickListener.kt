/*
 * Handles a tap in the area dialog: dismisses it, then either opens the add-community screen or
 * shows the picked name in the community row.
 */
package com.example.spiderrental.Ui.Lessor.release

import android.content.DialogInterface

import com.example.spiderrental.R
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView

class AreaBeanClickListener(private val observer: AreaBeanObserver) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // This name matches the placeholder entry AreaBeanObserver appends last; that screen
        // starts with request code 10.
        if (observer.activity.AreaBeans[which].name == "添加小区") {
            observer.activity.startActivityForResult(AddCommunityActivity::class.java, 10)
        } else {
            val communityName =
                observer.activity.findViewById<QMUICommonListItemView>(R.id.communityName)
            communityName.detailText = observer.activity.AreaBeans[which].name
        }
    }
}
