/*
 * Lets a lessor pay for VIP membership from the account balance, WeChat Pay, Alipay or a chosen
 * bank card, then opens MyRechargeOkActivity. Methods are picked by tapping rows, and the field
 * type records which one confirm will use. LiveData from LessorMemberPayVM fills the balance
 * label, starts the WeChat or Alipay SDKs, or reports a balance payment. Success sets the "vip"
 * preference to 1 before the result screen opens. The bank path takes two server calls: the first
 * reply opens a PayFragment for a code, and posting that code switches type to 4 so the next reply
 * is read as the final status.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.BankCardActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRechargeOkActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.PayFragment
import com.example.spiderrental.View.PayPwdView
import com.example.spiderrental.ViewModel.LessorMemberPayVM
import com.example.spiderrental.alipay.AliPayCallback
import com.example.spiderrental.alipay.AliPayHelper
import com.example.spiderrental.alipay.PayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_member_pay.*

import org.json.JSONObject

class MemberPayActivity : BaseActivity<LessorMemberPayVM>() , BaseActivity.RequestSuccess{

    /**
     * Request code for BankCardActivity; onActivityResult only acts when the result comes back
     * under this code.
     */
    private val RECOE = 1;

    /**
     * Besides the values listed below, 4 is set only inside the bank flow, after the code is
     * entered, so the second server reply takes the final-status branch.
     */
    var type = 0;
    //支付类型
    //0 余额  1 微信  2 支付宝  3银行卡

    private var id_2 = -1;

    override fun GetClass(): Class<*> {
        return LessorMemberPayVM::class.java
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_member_pay
    }

    override fun initEventAndView() {
        // Without extras the title, back button, price labels and default selection are skipped;
        // the price comes from the "money" extra as text.
        if (intent.extras == null) return;
        topBar.setTitle("开通会员")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        vipPrice.text = "￥${intent.extras.getString("money")}"
        surePay.text = "确认支付 ￥${intent.extras.getString("money")}"

        // Preselecting the balance row matches type's initial 0, so confirming straight away pays
        // from the balance.
        accountBalanceTag.isSelected = true

        // Hides the bank card row whose click starts card selection.
        mCtlBlank.visibility = View.GONE;
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from BalanceRechangeActivity refreshes the shown
        // balance.
        model.getBalance(mContext, SPCommon.getInt("id", -1))
    }

    /**
     * Latest balance string, handed to the recharge screen; it stays empty until the first balance
     * arrives.
     */
    var over: String = ""

    override fun initData() {
        model.LessorBalanceBean.observe(this, Observer {
            accountBalanceNumber.text = "余额:  ${it.money}"
            over = it.money
        })

        // Any emission here is treated as a completed balance payment.
        model.getDataNull().observe(this, Observer {
            var bundle = Bundle()
            bundle.putString("Tlt", "支付成功")
            bundle.putString("Type", "支付成功")
            bundle.putString("Msg", "恭喜您，您已经成功开通VIP会员！")
            SPCommon.setInt("vip", 1);
            bundle.putString("from", "0")
            startActivity(Intent(this,MyRechargeOkActivity::class.java).putExtras(bundle))
            finish()
        })

        model.WxRespBean.observe(this, Observer {
            // The server supplies every signed field; timeStamp is turned into a string because
            // PayReq holds it as text. The page stays open, since the WeChat result does not come
            // back through this activity.
            var wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
            var req = PayReq()
            req.appId = it.appid
            req.partnerId = it.partnerid
            req.prepayId = it.prepayid
            req.packageValue = it.packageX
            req.nonceStr = it.noncestr
            req.timeStamp = it.timestamp.toString()
            req.sign = it.sign
            req.extData = "LessorVIP"
            wxapi.sendReq(req)
        })

        model.AlipayString.observe(this, Observer {
            AliPayHelper.getInstance().pay(this, it.data, object : AliPayCallback {
                override fun result(result: PayResult?) {
                    // Only "9000" counts as success and closes the page; a null result falls to
                    // the else branch, and "8000" or "6004" only show a toast while the order may
                    // still have been paid.
                    when (result?.resultStatus) {
                        "9000" -> {
                            var bundle = Bundle()
                            bundle.putString("Tlt", "支付成功")
                            bundle.putString("Type", "支付成功")
                            bundle.putString("Msg", "恭喜您，您已经成功开通VIP会员！")
                            SPCommon.setInt("vip", 1);
                            startActivity(
                                Intent(
                                    this@MemberPayActivity,
                                    MyRechargeOkActivity::class.java
                                ).putExtras(bundle)
                            )
                            finish()
                        }
                        "8000" -> {
                            ToastUtil.show("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                        }
                        "4000" -> {
                            ToastUtil.show("订单支付失败");
                        }
                        "5000" -> {
                            ToastUtil.show("重复请求");
                        }
                        "6001" -> {
                            ToastUtil.show("支付取消");
                        }
                        "6002" -> {
                            ToastUtil.show("网络连接出错");
                        }
                        "6004" -> {
                            ToastUtil.show("支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                        }
                        else -> {
                            ToastUtil.show("未知错误,前往支付宝咨询");
                        }
                    }
                }
            })
        })
    }

    override fun initClick() {

        // The card picker returns its choice through onActivityResult with RECOE.
        mCtlBlank.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("blank_form_type", "blank_withdraw")
            startActivityForResult(BankCardActivity::class.java, bundle, RECOE);
        }
        //余额
        account.setOnClickListener {
            // Tapping the selected row again deselects it while type stays 0, so confirm then
            // shows the choose-a-method toast.
            accountBalanceTag.isSelected = !accountBalanceTag.isSelected
            //微信
            wechatTag.isSelected = false

            //支付宝
            aliTag.isSelected = false

            //银行卡
            bankIcon.isSelected = false

            type = 0
        }
        //微信
        wechat.setOnClickListener {
            //余额
            accountBalanceTag.isSelected = false

            //微信
            wechatTag.isSelected = !wechatTag.isSelected

            //支付宝
            aliTag.isSelected = false

            //银行卡
            bankIcon.isSelected = false

            type = 1
        }
        //支付宝
        ali.setOnClickListener {
            //余额
            accountBalanceTag.isSelected = false

            //微信
            wechatTag.isSelected = false

            //支付宝
            aliTag.isSelected = !aliTag.isSelected

            //银行卡
            bankIcon.isSelected = false

            type = 2
        }

        // type picks the branch, and each branch also checks its tag is still selected, because
        // the rows toggle.
        surePay.setOnClickListener {
            when (type) {
                0 -> {
                    if (accountBalanceTag.isSelected)
                        model.getOverVip(mContext, SPCommon.getInt("id", -1))
                    else
                        ToastUtil.show("请选择支付方式")
                }
                1 -> {
                    if (wechatTag.isSelected)
                        model.getWXVip(mContext, SPCommon.getInt("id", -1))
                    else
                        ToastUtil.show("请选择支付方式")
                }
                2 -> {
                    if (aliTag.isSelected)
                        model.getAlipayVip(mContext, SPCommon.getInt("id", -1))
                    else
                        ToastUtil.show("请选择支付方式")
                }
                3 -> {
                    if (bankIcon.isSelected) {
                        // bill_id is read as an Int extra, and id_2 is the card_id kept from the
                        // picker.
                        map["member_id"] = "${SPCommon.getInt("id", -1)}"
                        map["bill_id"] = "${intent.extras.getInt("bill_id")}"
                        map["bank_id"] = "$id_2"
                        // Both bank posts use request code 1001 with this activity as callback, so
                        // the replies arrive in sendSuccessResultCallback.
                        Post("http://api.example/index/tonglian/tonglian_consumeApply", 1001, map, this)
                    } else {
                        ToastUtil.show("请选择支付方式")
                    }
                }
            }
        }
        // Passes the last loaded balance, or an empty string if none has loaded yet.
        accountBalanceRechange.setOnClickListener {
            var b = Bundle()
            b.putString("money", over)
            b.putString("type", "0")
            startActivity(
                BalanceRechangeActivity::class.java,
                b
            )
        }
    }

    //银行卡
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data leave the current selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (null == data) return;
            when (requestCode) {
                RECOE -> {
                    //余额
                    accountBalanceTag.isSelected = false

                    //微信
                    wechatTag.isSelected = false

                    //支付宝
                    aliTag.isSelected = false
                    //银行卡
                    bankIcon.isSelected = !bankIcon.isSelected
                    // The bank icon is toggled rather than set, so picking a card twice in a row
                    // deselects it while type stays 3, and confirm then asks for a method.
                    type = 3
                    mIvBlankType.visibility = View.VISIBLE;
                    var bundle = data.extras;

                    mIvBlankName.text = bundle.getString("username");
                    mIvBlankType.text = bundle.getString("card");
                    // Kept for the bank_id field of the consume request.
                    id_2 = bundle.getInt("card_id")
                }
            }
        }
    }

    /**
     * One PayFragment is created with the activity and reused for each code prompt.
     */
    val fragment = PayFragment()

    override fun sendSuccessResultCallback(requestCode: Int, data: String?) {
        // Branches on type, not requestCode, because both bank requests share code 1001.
        when (type) {
            3 -> {
                var jsonObject = JSONObject(data);
                // Only a code of "1" moves on; any other reply is ignored without a message.
                if (jsonObject.optString("code") == "1") {
                    var orderId = jsonObject.optJSONObject("data").optString("order_id");
                    fragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                        override fun onInputFinish(str: String?) {
                            var passWord = str.toString();
                            map["member_id"] = "${SPCommon.getInt("id", -1)}"
                            map["code"] = passWord
                            map["order_id"] = orderId
                            // Changed before posting so the reply to this request takes the
                            // final-status branch.
                            type = 4
                            Post("http://api.example/index/tonglian/tonglian_payByBackSMS", 1001, map, this@MemberPayActivity);
                        }

                    })
                    fragment.show(supportFragmentManager, "Pay");
                }
            }
            4 -> {
                var jsonObject = JSONObject(data);
                // The status sits at msg.data.payStatus; any value other than "success" shows
                // payFailMessage from the same object.
                if (jsonObject.optJSONObject("msg").optJSONObject("data").optString("payStatus") == "success") {
                    SPCommon.setInt("vip", 1);
                    var bundle = Bundle()
                    bundle.putString("Tlt", "支付成功")
                    bundle.putString("Type", "支付成功")
                    bundle.putString("Msg", "恭喜您，您已经成功开通VIP会员！")
                    startActivity(
                        Intent(
                            this,
                            MyRechargeOkActivity::class.java
                        ).putExtras(bundle)
                    )
                    finish();
                } else ToastUtil.show(
                    JSONObject(data).optJSONObject("msg").optJSONObject("data")
                        .optString("payFailMessage")
                )
            }
        }
    }
}
