/*
 * Runs the withdrawal screen: it shows the balance passed in the launching intent's "money" extra,
 * lets the user pick a bank card, and submits a withdrawal request through BalanceWithdrawVM.
 * Picking a card goes through BankCardActivity, started for a result, and onActivityResult fills
 * the card views and sets id_2. The submit handler requires both an amount and a card id before
 * calling getWithdrawNew. When dataOk fires, the card label and amount are read from the views,
 * passed to BalanceWithdrawProcessActivity, and this screen finishes.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.activity.BalanceWithdrawProcessActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.BalanceWithdrawVM

class MyWithdrawActivity : BaseActivity<BalanceWithdrawVM>() {
    /**
     * The selected card id, where -1 means no card has been chosen yet; only onActivityResult
     * changes it.
     */
    private var id_2 = -1
    /**
     * Request code that ties the BankCardActivity launch to the result check in onActivityResult.
     */
    val RECOE = 1
    override fun GetClass(): Class<*> {
        return BalanceWithdrawVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("提现")
                .setBackFinish()
        val extras = intent.extras
        // Renders the amount in colour after the label, so a "money" extra of "120" shows the
        // label followed by "120元".
        findViewById<TextView>(R.id.mTvMoney).text = Html.fromHtml(
                "账户余额<font color='#FBB918'>" + extras.getString("money") + "元</font>"
        )
    }

    override fun initData() {
        findViewById<TextView>(R.id.mTvPrompt).text = """
            
            温馨提示：提现金额将在3~5个工作日内到账
            
            提现操作第三方平台需要收取千分之六的手续费，
            非本平台收取，敬请须知。
            """.trimIndent()
        model.dataOk.observe(this, Observer {
            ToastUtil.show("申请成功")
            val module = Bundle()
            // Builds the card label from the name plus the last four characters of the card text,
            // so a card "6222020200112233" ends in "2233".
            module.putString(
                    "name", findViewById<TextView>(R.id.mIvBlankName)
                    .text.toString() + "  尾号"
                            + findViewById<TextView>(R.id.mIvBlankType).text.toString()
                            .substring(findViewById<TextView>(R.id.mIvBlankType).text.length - 4)
            )
            module.putString("money", "￥" + findViewById<EditText>(R.id.mEtMoney).text.toString())
            startActivity(BalanceWithdrawProcessActivity::class.java, module)
            finish()
        })
    }

    override fun initClick() {
        findViewById<TextView>(R.id.mTvRecharge).setOnClickListener {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.mEtMoney).text)) {
                ToastUtil.show("请输入提现金额")
                return@setOnClickListener
            }
            if (id_2 == -1) {
                ToastUtil.show("请选择银行卡")
                return@setOnClickListener
            }
            // The amount is sent as the raw entered text, together with the saved user id and the
            // chosen card id.
            model.getWithdrawNew(mContext, SPCommon.getInt("id", -1), id_2, findViewById<EditText>(R.id.mEtMoney).text.toString())
        }
        findViewById<ConstraintLayout>(R.id.mCtlBlank).setOnClickListener {
            val mdule = Bundle()
            mdule.putString("blank_form_type", "blank_withdraw")
            startActivityForResult(BankCardActivity::class.java, mdule, RECOE)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_withdraw
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or unrelated result fails this check, so any earlier card choice stays in
        // place.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == RECOE) {
            val module = data.extras
            findViewById<TextView>(R.id.mIvBlankName).text = module.getString("username")
            findViewById<TextView>(R.id.mIvBlankType).text = module.getString("card")
            id_2 = module.getInt("card_id")
        }
    }
}
