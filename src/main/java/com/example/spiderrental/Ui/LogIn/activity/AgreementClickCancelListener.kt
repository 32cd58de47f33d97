/*
 * Handles the agreement dialog's cancel callback on the click path: it unchecks agreementCheck,
 * then sets the activity's listenCheck flag back to true.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.widget.RadioButton
import com.example.spiderrental.R
import com.example.spiderrental.Ui.LogIn.dialog.AgreementDialog

internal class AgreementClickCancelListener(private val listener: AgreementClickListener) : AgreementDialog.OnCancelListener{
    override fun onCancel() {
        //不选中我已阅读并同意用户协议及隐私政策
        listener.activity.findViewById<RadioButton>(R.id.agreementCheck).isChecked = false
        listener.activity.listenCheck = true
    }
}
