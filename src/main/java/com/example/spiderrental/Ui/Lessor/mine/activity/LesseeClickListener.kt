package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View

// The tenant signs on the tenant's side (LeaseContractActivity); here, as there for the other party, the button does nothing.
object LesseeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
