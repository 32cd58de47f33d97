/*
 * Shows a result screen after a recharge or payment, with every text taken from the launching
 * Intent's extras. Its button opens the page named by the "from" extra and then closes this
 * screen. The views are filled once in initEventAndView, and the click handler reads the same
 * extras again, so both rely on the caller passing them.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.View

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.activity.BalanceActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberPayActivity
import kotlinx.android.synthetic.main.activity_my_recharge_ok.*

class MyRechargeOkActivity : BaseActivity<BaseModel?>() {
    override fun GetClass(): Class<*> = BaseModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_my_recharge_ok

    override fun initData() {

    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setBackFinish()
        // With no extras at all, the title and texts keep their layout defaults and the amount
        // view keeps its layout visibility.
        if (intent.extras!=null){
            toolBar.setTitleText(intent.extras.getString("Tlt"))
            Type.text = intent.extras.getString("Type")
            Msg.text = intent.extras.getString("Msg")
            // Only a missing "money" extra hides the amount; an empty string still shows the view,
            // blank.
            if (intent.extras.getString("money")==null){
                mTvMoney.visibility = View.GONE
            }else{
                mTvMoney.visibility = View.VISIBLE
                mTvMoney.text = intent.extras.getString("money")
            }
        }
    }

    override fun initClick() {
        mTvRechargeOk.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Return to the page the recharge was started from
                if (intent.extras!=null){
                    // "1" to "4" each map to one screen, checked in that order.
                    if (intent.extras.getString("from")=="1"){
                        startActivity(VipPayActivity::class.java)
                    }else if(intent.extras.getString("from")=="2"){
                        startActivity(MemberPayActivity::class.java)
                    }else if(intent.extras.getString("from")=="3"){
                        startActivity(BalanceActivity::class.java)
                    }else if(intent.extras.getString("from")=="4"){
                        startActivity(MyBalanceActivity::class.java)
                    }
                }
                // Runs in every case, so a missing or unknown "from" value just closes this screen
                // without opening another.
                finish()
            }

        })
    }
}
