/*
 * Shows a dialog whose close icon dismisses it and whose confirm button runs a listener supplied
 * by the caller. Tapping outside does not close it, but it is left cancellable.
 */
package com.example.spiderrental.View

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.example.spiderrental.R

class CommentDialog(mContext: Context) : Dialog(mContext, R.style.PriceChangeDialog) {
    /**
     * This is read only in onCreate, so setViewListener must be called before the dialog is first
     * shown. If it is still null, the button gets no listener.
     */
    private var ViewListener: View.OnClickListener? = null

    fun setViewListener(listener: View.OnClickListener) {
        this.ViewListener = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comment)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.mIvClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        // Nothing here dismisses the dialog on this tap; that is left to the supplied listener.
        findViewById<TextView>(R.id.IKnow).setOnClickListener(ViewListener)
    }
}
