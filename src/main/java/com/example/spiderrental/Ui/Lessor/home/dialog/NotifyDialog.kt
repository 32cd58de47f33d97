/*
 * Shows a reminder dialog on a transparent window that back presses and outside touches cannot
 * close. The close icon dismisses it, and the IKnow image runs whatever listenter the caller
 * attached.
 */
package com.example.spiderrental.Ui.Lessor.home.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.example.spiderrental.R

/**
 * 提醒弹窗
 */
class NotifyDialog : Dialog {

    var listenter: View.OnClickListener ?= null

    constructor(context: Context) : super(context, R.style.PriceChangeDialog)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notify_member)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<ImageView>(R.id.mIvClose).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        // listenter is read only here, in onCreate. It must be assigned before the dialog is first
        // shown, because a later assignment never reaches the button.
        findViewById<ImageView>(R.id.IKnow).setOnClickListener(listenter)

        var window = window
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent)
        }
    }
}
