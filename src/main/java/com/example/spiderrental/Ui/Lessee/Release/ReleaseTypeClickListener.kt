package com.example.spiderrental.Ui.Lessee.Release

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/** Lets the user pick the 付款方式 from activity.pay, in list order. */
class ReleaseTypeClickListener(val activity: ReleaseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        QMUIDialog.CheckableDialogBuilder(activity.mContext)
            .addItems(activity.pay, ReleaseTypeDialogListener(this))
            .show()
    }
}
