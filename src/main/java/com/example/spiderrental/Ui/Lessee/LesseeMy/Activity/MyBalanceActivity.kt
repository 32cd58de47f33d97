/*
 * Shows the user's balance with this month's spending and income, and links to balance details,
 * recharge and withdrawal. The balance is fetched again on every resume, so it refreshes after
 * returning from recharge or withdrawal. The last balance string is kept in monry and handed to
 * the recharge and withdrawal screens.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.os.Bundle

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.LessorBalanceVM

import kotlinx.android.synthetic.main.activity_my_balance.*

class MyBalanceActivity : BaseActivity<LessorBalanceVM>() {

    // Holds the latest yue value. It stays empty until the first response, so a tap before then
    // passes "".
    private var monry =""

    override fun GetClass(): Class<LessorBalanceVM> {
        return LessorBalanceVM::class.java
    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("我的余额")
            .setBackFinish().setRightText("明细")
            .setRightOnClickListener {
                startActivity(BalanceDetailsActivity::class.java)
            }
    }

    override fun onResume() {
        super.onResume()
        // The user id comes from SPCommon and is -1 if none is stored.
        model.getBalance(mContext, SPCommon.getInt("id", -1))
    }
    override fun initData() {
        model.lessorBalanceBean.observe(this, Observer {
            // Values longer than six characters are cut to six plus "...", for example
            // "1234567.89" becomes "123456..."; shorter values are shown unchanged.
            ActivityMyBalanceIvIncome.text  = "￥"+if(it.yue.length > 6) it.yue.subSequence(0,6).toString()+"..." else it.yue
            ActivityMyBalanceTvExpenditure.text  = "本月支出   ￥"+if(it.zhichu.length > 6) it.zhichu.subSequence(0,6).toString()+"..." else it.zhichu
            ActivityMyBalanceIvExpenditure.text  = "本月收入   ￥"+if(it.shouru.length > 6) it.shouru.subSequence(0,6).toString()+"..." else it.shouru
            monry =it.yue
        })
    }

    override fun initClick() {
        ActivityMyBalanceTvRecharge.setOnClickListener {
            val bundle =Bundle()
            bundle.putString("money", monry)
            // Only the recharge screen receives "type" "1"; withdrawal gets just the amount.
            bundle.putString("type","1")
            startActivity(MyRechargeActivity::class.java, bundle) }
        ActivityMyBalanceTvWithdraw.setOnClickListener {
            val bundle =Bundle()
            bundle.putString("money",monry)
            startActivity(MyWithdrawActivity::class.java, bundle)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_balance
    }

}
