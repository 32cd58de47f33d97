/*
 * Click listener that only dismisses the dialog it was given.
 */
package com.example.spiderrental.Ui.Lessor.release

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
