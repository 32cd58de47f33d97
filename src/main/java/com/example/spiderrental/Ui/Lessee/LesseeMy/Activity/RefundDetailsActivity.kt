/*
 * Shows one refund's details as read-only text, taken entirely from the launching intent's extras.
 * It does no loading, and its data and click hooks are empty. The reason, amount, comment, time
 * and status extras each fill one TextView. The comment row is shown only when the reason is "其他".
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar

/**退款详情*/
class RefundDetailsActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<BaseModel> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("退款申请")
            .setBackFinish()
        // Without extras the layout keeps its default text and the comment row's default
        // visibility.
        if (intent.extras == null) return
        findViewById<TextView>(R.id.mTvReason).text = intent.extras!!.getString("reason")
        // The amount extra is shown with a "￥" prefix.
        findViewById<TextView>(R.id.mTvMoney).text = "￥"+intent.extras!!.getString("money")
        findViewById<TextView>(R.id.mTvOther).text = intent.extras!!.getString("other").toString()
        findViewById<TextView>(R.id.mTvTime).text = intent.extras!!.getString("time")
        findViewById<TextView>(R.id.mTvType).text = intent.extras!!.getString("status")
        // Same "其他" test as on the request screen, here deciding whether the whole comment row is
        // shown.
        if (intent.extras!!.getString("reason") == "其他"){
            findViewById<LinearLayout>(R.id.Other).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.Other).visibility = View.GONE
        }
    }

    override fun initData() {

    }

    override fun initClick() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_refund_details
    }
}
