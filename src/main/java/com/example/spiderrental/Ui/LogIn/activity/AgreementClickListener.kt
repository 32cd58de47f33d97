package com.example.spiderrental.Ui.LogIn.activity

import android.view.View
import com.example.spiderrental.Ui.LogIn.dialog.AgreementDialog

/** The agreement link on the register screen: shows the agreement; agree ticks the box. */
class AgreementClickListener(val activity: RegisterActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.listenCheck = false
        AgreementDialog(activity.mContext, AgreementClickAgreeListener(this), activity.protocolMsg,
            AgreementClickCancelListener(this)).show()
    }
}
