/*
 * When the area list arrives, stores it on the activity, appends a placeholder entry whose name
 * AreaBeanClickListener checks for, and shows a checkable dialog of every entry with that listener
 * handling taps.
 */
package com.example.spiderrental.Ui.Lessor.release

import android.content.DialogInterface

import androidx.lifecycle.Observer

import com.example.spiderrental.Bean.AreaBean
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class AreaBeanObserver(val activity: ReleaseHouseActivity) : Observer<List<AreaBean>> {
    override fun onChanged(areaBeans: List<AreaBean>?) {
        // The cast throws if the emitted list is null or not an ArrayList.
        activity.AreaBeans = areaBeans as ArrayList<AreaBean>
        activity.AreaBeans.add(
            AreaBean(
                0,
                "",
                "",
                "",
                0,
                "0",
                "",
                "添加小区",
                "",
                0,
                0,
                0
            )
        )
        val dialogs = activity.addAreaBeanItem(
            QMUIDialog.CheckableDialogBuilder(activity.mContext), activity.AreaBeans,
            AreaBeanClickListener(this)
        )
        dialogs.show()
    }
}
