/*
 * Confirmation screen shown after a withdrawal request. It displays a fixed arrival notice plus
 * the amount and card label passed as the "money" and "name" extras, and both the back button and
 * the complete button simply close it.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import kotlinx.android.synthetic.main.activity_balance_withdraw_process.*

class BalanceWithdrawProcessActivity : BaseActivity<BaseModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_balance_withdraw_process
    }

    override fun initEventAndView() {
        topBar.setTitle("提现")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        mTvArrivalTime.text = "预计两小时内到账"
        // The amount arrives already prefixed with the currency sign by BalanceWithdrawActivity.
        withdrawAmountNumber.text = intent.getStringExtra("money")
        toBankNumber.text = intent.getStringExtra("name")
    }

    override fun initClick() {
        complete.setOnClickListener {
            finish()
        }
    }

    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }
}
