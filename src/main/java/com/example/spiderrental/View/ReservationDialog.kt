/*
 * Shows a two-button confirm dialog: cancel dismisses it, and confirm runs whatever listener the
 * caller has provided. Tapping outside does not close it.
 */
package com.example.spiderrental.View

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.example.spiderrental.R

class ReservationDialog(mContext: Context) : Dialog(mContext, R.style.PriceChangeDialog) {
    /**
     * This can be set directly or through setListener. Either must happen before the dialog is
     * first shown, because onCreate attaches it to the button only once.
     */
    var Viewlistener: View.OnClickListener? = null
    fun setListener(listener: View.OnClickListener) {
        this.Viewlistener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_contract)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tvDialogCancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        // Confirm does not dismiss the dialog here; only the listener's own code can do that.
        findViewById<TextView>(R.id.tvDialogOk).setOnClickListener(Viewlistener)
    }
}
