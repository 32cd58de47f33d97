/*
 * Shows a payment-success screen whose message comes from the optional "msg" intent extra. Both
 * the back arrow and the complete button just close it.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import kotlinx.android.synthetic.main.activity_member_pay_success.*

class MemberPaySuccessActivity :BaseActivity<BaseModel>(){
    override fun GetClass(): Class<BaseModel> = BaseModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_member_pay_success

    override fun initEventAndView() {
        topBar.setTitle("支付成功")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The text is only set when the launching intent carried extras; if "msg" is absent,
        // getString returns null and the view shows no text.
        if (intent.extras!=null){
            Msg.text=intent.extras!!.getString("msg")
        }
    }

    override fun initData() {

    }

    override fun initClick() {
        complete.setOnClickListener {
            finish()
        }
    }
}
