/*
 * Builds one dialog menu row per area entry: each row is a QMUI mark item view whose text is that
 * entry's name.
 */
package com.example.spiderrental.Ui.Lessor.release

import android.content.Context

import com.example.spiderrental.Bean.AreaBean
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView

class AddAreaBeanItemViewFactory(private val item: AreaBean) :
    QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
    override fun createItemView(context: Context): QMUIDialogMenuItemView {
        return QMUIDialogMenuItemView.MarkItemView(context, item.name)
    }
}
