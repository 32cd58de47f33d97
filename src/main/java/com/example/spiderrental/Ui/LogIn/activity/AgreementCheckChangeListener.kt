package com.example.spiderrental.Ui.LogIn.activity

import android.widget.CompoundButton
import com.example.spiderrental.Ui.LogIn.dialog.AgreementDialog

/** Ticking the agreement box by hand first shows the agreement to agree to. */
class AgreementCheckChangeListener(val activity: RegisterActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (activity.listenCheck && isChecked) {
            AgreementDialog(activity.mContext, AgreementCheckAgreeListener(this), activity.protocolMsg,
                AgreementCheckCancelListener(this)).show()
        }
    }
}
