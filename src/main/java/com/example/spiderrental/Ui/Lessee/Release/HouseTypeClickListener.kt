package com.example.spiderrental.Ui.Lessee.Release

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/** Lets the user pick the 户型 from activity.apartment, in list order. */
class HouseTypeClickListener(val activity: ReleaseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        QMUIDialog.CheckableDialogBuilder(activity.mContext)
            .addItems(activity.apartment, HouseTypeDialogListener(this))
            .show()
    }
}
