package com.example.spiderrental.Ui.Lessee.Release

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/** Lets the user pick the 朝向 from activity.dir, in list order. */
class FaceClickListener(val activity: ReleaseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        QMUIDialog.CheckableDialogBuilder(activity.mContext)
            .addItems(activity.dir, FaceDialogListener(this))
            .show()
    }
}
