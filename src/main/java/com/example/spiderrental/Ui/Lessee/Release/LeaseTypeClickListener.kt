package com.example.spiderrental.Ui.Lessee.Release

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/** Lets the user pick the 租房类型 from activity.type, in list order. */
class LeaseTypeClickListener(val activity: ReleaseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        QMUIDialog.CheckableDialogBuilder(activity.mContext)
            .addItems(activity.type, LeaseTypeDialogListener(this))
            .show()
    }
}
