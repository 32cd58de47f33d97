/*
 * Handles each community list the view model emits: it stores the list in the activity's
 * AreaBeans, appends a placeholder entry named 添加小区 as the last item, and shows a checkable dialog
 * of all names.
 */
package com.example.spiderrental.Ui.Lessee.Release

import androidx.lifecycle.Observer

import com.example.spiderrental.Bean.AreaBean
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class AreaObserver(val activity: ReleaseActivity) : Observer<List<AreaBean>> {
    override fun onChanged(list: List<AreaBean>?) {
        activity.AreaBeans = list as ArrayList<AreaBean>
        activity.AreaBeans.add(
            AreaBean(0, "", "", "", 0, "0", "",
            "添加小区", "", 0, 0, 0))
        QMUIDialog.CheckableDialogBuilder(activity.mContext)
            .addAreaBeanItem(activity.AreaBeans,AreaDialogListener(this))
            .show()
    }
}
