/*
 * Implements the agreement dialog's agree callback by checking the agreementCheck radio button on
 * the activity held by the wrapped AgreementCheckChangeListener.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.widget.RadioButton
import com.example.spiderrental.R
import com.example.spiderrental.Ui.LogIn.dialog.AgreementDialog

internal class AgreementCheckAgreeListener(private val listener: AgreementCheckChangeListener) : AgreementDialog.OnAgreeListener{
        override fun onAgree() {
            //选中我已阅读并同意用户协议及隐私政策
            listener.activity.findViewById<RadioButton>(R.id.agreementCheck).isChecked = true
        }
    }
