package com.example.spiderrental.Ui.Lessee.Release

import android.content.Context
import android.content.DialogInterface

import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView

/**
 * Adds one checkable mark item per HomeTypeBean, labelled with its name, in list order. All items
 * share one listener, which tells them apart by position. An empty list adds nothing. Returns the
 * same builder so calls can be chained.
 */
fun QMUIDialog.CheckableDialogBuilder.addItems(
    items: java.util.ArrayList<HomeTypeBean>,
    listener: DialogInterface.OnClickListener
): QMUIDialog.CheckableDialogBuilder {
    for (item in items) {
        addItem(object : QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
            override fun createItemView(context: Context): QMUIDialogMenuItemView {
                return QMUIDialogMenuItemView.MarkItemView(
                    context,
                    item.name
                )
            }
        }, listener)
    }
    return this
}
/**
 * Same as addItems, but for AreaBean: one mark item per bean in list order, sharing the listener.
 */
fun QMUIDialog.CheckableDialogBuilder.addAreaBeanItem(
    items: java.util.ArrayList<AreaBean>,
    listener: DialogInterface.OnClickListener
): QMUIDialog.CheckableDialogBuilder {
    for (item in items) {
        addItem(object : QMUIDialog.MenuBaseDialogBuilder.ItemViewFactory {
            override fun createItemView(context: Context): QMUIDialogMenuItemView {
                return QMUIDialogMenuItemView.MarkItemView(
                    context,
                    item.name
                )
            }
        }, listener)
    }
    return this
}
