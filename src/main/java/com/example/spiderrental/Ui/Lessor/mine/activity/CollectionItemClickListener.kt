/*
 * On tapping a collected rent request, builds a confirm dialog. "取消" only dismisses it, and "确定"
 * hands over to CancelOnClickListener.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import com.example.spiderrental.Bean.LessorCollection
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.View.LogoutDialog
import kotlin.jvm.internal.Ref

/** "取消收藏" on a collected rent request: asks first, then CancelOnClickListener cancels it. */
class CollectionItemClickListener(val activity: CollectionActivity) : ItemOnClickListenter<LessorCollection.RentSeekingBean> {
    override fun ItemOnClick(view: View?, bean: LessorCollection.RentSeekingBean?, position: Int?) {
        // A null bean shows no dialog at all.
        if (bean == null) return
        // The dialog is held in a Ref.ObjectRef, so CancelOnClickListener shares the same holder
        // and can reach this dialog.
        val dialog = Ref.ObjectRef<LogoutDialog>()
        dialog.element = LogoutDialog(activity.mContext)
        dialog.element.setTltMsg("是否取消收藏")
        dialog.element.setNoStr("取消")
        dialog.element.setNoOnclickListener { dialog.element.dismiss() }
        dialog.element.setYesStr("确定")
        dialog.element.setYesOnclickListener(CancelOnClickListener(this, dialog, bean))
        dialog.element.show()
    }
}
