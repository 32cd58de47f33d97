package com.example.spiderrental.Ui.Lessee.Release

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/** Lets the user pick the 装修类型 from activity.houes_ren, in list order. */
class DecorationClickListener(val activity: ReleaseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        QMUIDialog.CheckableDialogBuilder(activity.mContext)
            .addItems(activity.houes_ren, DecorationDialogListener(this))
            .show()
    }
}
