/*
 * Shows the lessor's balance summary and links to the detail, recharge and withdraw screens.
 * onResume requests the balance for the id stored under "id" (default -1), so the figures reload
 * each time the screen returns to the front. The observer writes the figures into the text views
 * and keeps yue in monry. The recharge and withdraw buttons forward monry in a Bundle, so it is
 * still empty until the first response has arrived.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.LessorBalanceVM
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 *  余额
 */
class BalanceActivity : BaseActivity<LessorBalanceVM>() {
    /**
     * Last received yue, forwarded as "money" to the recharge and withdraw screens. It is an empty
     * string before any response.
     */
    private var monry = ""
    override fun GetClass(): Class<LessorBalanceVM> {
        return LessorBalanceVM::class.java
    }

    override fun initEventAndView() {
        findViewById<QMUITopBar>(R.id.topBar).setTitle("我的余额")
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<QMUITopBar>(R.id.topBar).addRightTextButton("明细",R.id.detail).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               startActivity(BalanceDetailActivity::class.java)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        model.getBalance(mContext, SPCommon.getInt("id", -1))
    }

    override fun initData() {
        // Every amount longer than six characters is cut to its first six characters plus "...".
        // For example, "12345.67" shows as "￥12345....", while "88.50" shows whole.
        model.lessorBalanceBean.observe(this, Observer {data ->
            findViewById<TextView>(R.id.balance).text="￥"+if (data.yue.length>6) data.yue.subSequence(0,6).toString()+"..." else data.yue
            monry = data.yue.toString()
            //本月支出
            findViewById<TextView>(R.id.ActivityMyBalanceTvExpenditure).text="本月支出   "+"￥"+if (data.zhichu.length>6) data.zhichu.subSequence(0,6).toString()+"..." else data.zhichu
            //本月收入
            findViewById<TextView>(R.id.ActivityMyBalanceIvExpenditure).text="本月收入   "+"￥"+if (data.shouru.length>6) data.shouru.subSequence(0,6).toString()+"..." else data.shouru
            //可用余额
            findViewById<TextView>(R.id.ActivityMyBalanceTvAvailable).text="可用余额   "+"￥"+if (data.money.length>6) data.money.subSequence(0,6).toString()+"..." else data.money
            //冻结押金
            findViewById<TextView>(R.id.ActivityMyBalanceIvDeposit).text="冻结押金   "+"￥"+if (data.freezing_money.length>6) data.freezing_money.subSequence(0,6).toString()+"..." else data.freezing_money
        })

    }

    override fun initClick() {
        findViewById<TextView>(R.id.reChange).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var bundle = Bundle()
                bundle.putString("money",monry)
                // Only the recharge screen receives a "type" entry; the withdraw screen gets just
                // "money".
                bundle.putString("type","1")
                startActivity(BalanceRechangeActivity::class.java,bundle)
            }
        })
        findViewById<TextView>(R.id.withDraw).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var bundle = Bundle()
                bundle.putString("money",monry)
                startActivity(BalanceWithdrawActivity:: class.java,bundle)
            }
        })
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_balance
    }
}
