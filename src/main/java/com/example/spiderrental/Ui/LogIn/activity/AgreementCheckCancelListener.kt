/*
 * Implements the agreement dialog's cancel callback by unchecking the agreementCheck radio button
 * on the activity held by the wrapped AgreementCheckChangeListener.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.widget.RadioButton
import com.example.spiderrental.R
import com.example.spiderrental.Ui.LogIn.dialog.AgreementDialog

internal class AgreementCheckCancelListener(private val listener: AgreementCheckChangeListener) : AgreementDialog.OnCancelListener{
    override fun onCancel() {
        //不选中我已阅读并同意用户协议及隐私政策
        listener.activity.findViewById<RadioButton>(R.id.agreementCheck).isChecked = false
    }
}
