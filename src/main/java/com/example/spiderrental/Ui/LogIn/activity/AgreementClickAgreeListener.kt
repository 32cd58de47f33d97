/*
 * Handles the agreement dialog's agree callback on the click path by checking agreementCheck on
 * the activity reached through the wrapped AgreementClickListener.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.widget.RadioButton
import com.example.spiderrental.R
import com.example.spiderrental.Ui.LogIn.dialog.AgreementDialog

/**
 * function:同意用户协议点击事件
 */
internal class AgreementClickAgreeListener(private val listener: AgreementClickListener) : AgreementDialog.OnAgreeListener{
    override fun onAgree() {
        //选中我已阅读并同意用户协议及隐私政策
        listener.activity.findViewById<RadioButton>(R.id.agreementCheck).isChecked = true
    }
}
