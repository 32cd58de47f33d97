/*
 * Builds one dialog menu row for a HomeTypeBean, a MarkItemView labelled with the bean's name, for
 * the choice dialogs that InitiateAContractActivity fills through addItems.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.Context

import com.example.spiderrental.Bean.HomeTypeBean
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView

class HomeTypeItemViewFactory(private val item: HomeTypeBean) : QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
    override fun createItemView(context: Context): QMUIDialogMenuItemView? {
        return QMUIDialogMenuItemView.MarkItemView(context,item.name)
    }
}
