/*
 * Shows one bound bank card and unbinds it on request. The card is loaded at start from the stored
 * user id and the "id" extra, and the delete call sends the same pair. Any dataNull emission is
 * taken as success, shows a toast and closes the screen.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.View

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.BankDeleteVM
import kotlinx.android.synthetic.main.activity_bank_card_delete.*

class BankCardDeleteActivity : BaseActivity<BankDeleteVM>() {
    override fun GetClass(): Class<BankDeleteVM> {
        return BankDeleteVM::class.java
    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("银行卡解绑")
            .setBackFinish()
        // The activity must be started with extras; a missing bundle throws at the !!.
        model.CardList(
            mContext, SPCommon.getInt("id",-1),
            intent.extras!!.getInt("id")
        )
    }


    override fun initData() {
        // Fills the bank name and card number once the card details arrive.
        model.LessorBankListBean.observe(this, Observer {
            ItemBankName.text = it.opening_bank
            ItemBankNumber.text = it.card
        })
        model.dataNull.observe(this, Observer {
            ToastUtil.show("解绑成功")
            finish()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_card_delete
    }

    override fun initClick() {
        mTvBindingDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Re-reads the same "id" extra used when loading, so the card shown is the one
                // unbound.
                model.DeteleCart(
                    mContext, SPCommon.getInt("id", -1),
                    intent.extras!!.getInt("id")
                )
            }
        })
    }
}
