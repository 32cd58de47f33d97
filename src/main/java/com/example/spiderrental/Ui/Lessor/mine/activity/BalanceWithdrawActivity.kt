/*
 * Lets the user ask to withdraw part of their balance. The balance comes in the "money" extra, the
 * user picks a bank card through BankListActivity, and the amount goes to BalanceWithdrawVM. When
 * the view model's dataOk fires, this screen passes the card label and amount to
 * BalanceWithdrawProcessActivity and closes.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.BalanceWithdrawVM
import kotlinx.android.synthetic.main.activity_balance_withdraw.*

class BalanceWithdrawActivity : BaseActivity<BalanceWithdrawVM>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_balance_withdraw
    }

    // Id of the chosen bank card; -1 means none has been picked yet, and the withdraw button
    // refuses to send while it stays -1.
    private var id_2 = -1

    override fun initEventAndView() {
        topBar.setTitle("提现")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val balance = findViewById<TextView>(R.id.balance)
        val intent: Intent = intent
        // The caller must supply extras holding a "money" string, or the !! throws before the
        // screen is shown.
        balance.text = Html.fromHtml("账户余额<font color='#FBB918'>" + intent.extras!!.getString("money") + "元</font>")


    }

    override fun initData() {
        model.dataOk.observe(this, Observer {
            ToastUtil.show("申请成功")
            val bundle = Bundle()
            // Bank name followed by the last four digits of the card number
            bundle.putString("name", bankName.text.toString() + "  尾号" + bankNumber.text.toString().substring(bankNumber.text.length - 4))
            bundle.putString("money", "￥" + money.text.toString())
            startActivity(BalanceWithdrawProcessActivity::class.java, bundle)
            finish()
        })
    }


    override fun initClick() {
        withdraw.setOnClickListener {
            if (TextUtils.isEmpty(money.text)) {
                ToastUtil.show("请输入提现金额")
                return@setOnClickListener
            }
            if (id_2 == -1) {
                ToastUtil.show("请选择银行卡")
                return@setOnClickListener
            }
            // The user id is read from SPCommon under "id", falling back to -1 if it was never
            // stored.
            model.getWithdrawNew(mContext, SPCommon.getInt("id", -1), id_2, money.text.toString())
        }
        bankContainer.setOnClickListener {
            // Request code 1 is the one onActivityResult matches; the "tag" extra is passed to
            // BankListActivity as true.
            startActivityForResult(Intent(mContext, BankListActivity::class.java).putExtra("tag", true), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK && requestCode == 1) {
            bankNumber.visibility = View.VISIBLE
            bankName.setText(intent?.getStringExtra("BlankName"))
            bankNumber.setText(intent?.getStringExtra("CardId"))
            // If the result carries no "id", id_2 falls back to -1, so the card still counts as
            // unchosen.
            id_2 = intent?.getIntExtra("id", -1)!!
        }
    }

    override fun GetClass(): Class<*> {
        return BalanceWithdrawVM::class.java
    }
}
