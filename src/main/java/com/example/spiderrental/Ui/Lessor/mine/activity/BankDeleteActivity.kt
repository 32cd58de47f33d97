/*
 * Shows one of the current user's bank cards and lets the user unbind it. The card id comes from
 * the launching intent's extras. That id and the user id stored under "id" in SPCommon go to
 * model.CardList to load the card, and to model.DeteleCart when the delete view is tapped. The
 * LessorBankListBean observer fills in the bank name and number. Any dataNull emission counts as a
 * finished unbind: it shows a toast and closes the screen.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.BankDeleteVM
import com.qmuiteam.qmui.widget.QMUITopBar

class BankDeleteActivity : BaseActivity<BankDeleteVM>() {
    override fun GetClass(): Class<*>? {
        return BankDeleteVM::class.java
    }
    override fun initEventAndView() {
        // Without extras there is no card id to load, so setup stops here and the title and back
        // button are never set.
        if (intent.extras==null){
            return
        }
        findViewById<QMUITopBar>(R.id.topBar).setTitle("银行卡解绑")
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
              finish()
            }
        })
        // SPCommon yields -1 when no user id is stored, and getInt yields 0 if the extras lack
        // "id".
        model.CardList(mContext,SPCommon.getInt("id",-1),intent.extras!!.getInt("id"))
    }
    override fun initData() {
        model.LessorBankListBean.observe(this, Observer {
            findViewById<TextView>(R.id.bankName).text=it.opening_bank
            findViewById<TextView>(R.id.bankNum).text=it.card
        })
        model.dataNull.observe(this, Observer {
            ToastUtil.show("解绑成功")
            finish()
        })

    }
    override fun initClick() {
        findViewById<TextView>(R.id.delete).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                model.DeteleCart(mContext,SPCommon.getInt("id",-1),intent.extras!!.getInt("id"))
            }
        })
    }
    override fun getLayoutId(): Int {
       return R.layout.activity_bank_delete
    }
}
