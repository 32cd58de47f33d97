/*
 * Lets a lessee pay a rent bill by account balance, WeChat Pay, Alipay or a bound bank card, then
 * opens a success screen. The mutable type field carries the chosen method from the click handlers
 * into sendSuccessResultCallback. That callback switches on type rather than on action, because
 * every request is posted with action 1001. Balance, WeChat and Alipay each take one request to
 * the rent endpoint. The bank card path needs a card picked in BankCardActivity, then an apply
 * request, then an SMS code typed into PayFragment, then a second request made while type is 4.
 * Request parameters go through the inherited map, which each handler fills before calling Post.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.example.spiderrental.Bean.AlipayBean
import com.example.spiderrental.Bean.BaseDataBean
import com.example.spiderrental.Bean.LessorBalanceBean
import com.example.spiderrental.Bean.RequestBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.PayFragment
import com.example.spiderrental.View.PayPwdView
import com.example.spiderrental.ViewModel.LessorBalanceVM
import com.example.spiderrental.alipay.AliPayCallback
import com.example.spiderrental.alipay.AliPayHelper
import com.example.spiderrental.alipay.PayResult
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_member_pay.*

import org.json.JSONObject

class RentPayActivity:BaseActivity<LessorBalanceVM>(), BaseActivity.RequestSuccess {
    //支付方式
    var type = 0
    /**
     * Balance from the view model, forwarded to the recharge screen; it stays empty until the
     * observer in initData fires.
     */
    private var monry: String = ""
    /**
     * Request code for the bank card picker, matched again in onActivityResult.
     */
    private val RECOE = 1
    /**
     * Id of the chosen bank card, sent as bank_id; it stays -1 until a card comes back from the
     * picker.
     */
    private var id_2 = -1
    /**
     * A single dialog instance is kept, so the SMS callback set on it in the bank branch belongs
     * to the same dialog that is shown.
     */
    val fragment = PayFragment()
    override fun GetClass(): Class<LessorBalanceVM> = LessorBalanceVM::class.java
    override fun getLayoutId(): Int = R.layout.activity_member_pay


    override fun initEventAndView() {
        topBar.setTitle("支付房租")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        accountBalanceNumber.visibility = View.GONE
        // Titles the bill with the current year and month, using the pattern's Chinese format.
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月")
        var date = Date(System.currentTimeMillis())
        vipName.setText(simpleDateFormat.format(date)+"账单")
        // Without extras the price and the button keep their layout text; the money string is
        // shown exactly as passed, not parsed.
        if (intent.extras != null) {
            vipPrice.setText("￥"+intent.extras.getString("money"))
            surePay.setText("确认支付 ￥"+intent.extras.getString("money"))
        }
        // Fetches the balance for the stored member id, sending -1 when no id is stored; the
        // result arrives through the observer in initData.
        model.getBalance(mContext, SPCommon.getInt("id", -1))

    }

    override fun initData() {
        model.lessorBalanceBean.observe(this, Observer<LessorBalanceBean> {
            monry = it.getYue()
        })
    }


    override fun initClick() {
        mCtlBlank.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("blank_form_type", "blank_withdraw")
            // Opens the card picker; its result switches the screen to bank payment in
            // onActivityResult.
            startActivityForResult(BankCardActivity::class.java, bundle, RECOE)
        }
        account.setOnClickListener {
            // Tapping a method toggles its own tag and clears the others. Tapping the same one
            // twice leaves type set but the tag off, so confirming then shows the choose-a-method
            // toast.
            accountBalanceTag.isSelected = !accountBalanceTag.isSelected
            wechatTag.setSelected(false)
            aliTag.setSelected(false)
            bankIcon.setSelected(false)
            type = 0
        }
        wechat.setOnClickListener {
            accountBalanceTag.setSelected(false)
            wechatTag.setSelected(!wechatTag.isSelected)
            aliTag.setSelected(false)
            bankIcon.setSelected(false)
            type = 1
        }
        ali.setOnClickListener {
            accountBalanceTag.setSelected(false)
            wechatTag.setSelected(false)
            aliTag.setSelected(!aliTag.isSelected)
            bankIcon.setSelected(false)
            type = 2
        }
        /**
         * 确认支付
         */
        surePay.setOnClickListener {
            // Each case checks the tag as well as type, since type survives a deselect. Methods 0
            // to 2 differ only in the type value 1, 2 or 3 sent to the rent endpoint, together
            // with the bill id from the extras.
            when (type) {
                0 -> {
                    if (accountBalanceTag.isSelected) {
                        map.put("member_id", SPCommon.getInt("id", -1).toString())
                        map.put("type", "1")
                        map.put("id", intent.extras.getInt("bill_id").toString())
                        Post("https://rental-server.example/index/contract/rent",1001,map,this)
                    } else ToastUtil.show("请选择支付方式")
                }
                1 -> {
                    if (wechatTag.isSelected) {
                        map.put("member_id", SPCommon.getInt("id", -1).toString())
                        map.put("type", "2")
                        map.put("id", intent.extras.getInt("bill_id").toString())
                        Post("https://rental-server.example/index/contract/rent",1001,map,this)
                    } else ToastUtil.show("请选择支付方式")
                }
                2 -> {
                    if (aliTag.isSelected) {
                        map.put("member_id", SPCommon.getInt("id", -1).toString())
                        map.put("type", "3")
                        map.put("id", intent.extras.getInt("bill_id").toString())
                        Post("https://rental-server.example/index/contract/rent",1001,map,this)
                    } else ToastUtil.show("请选择支付方式")
                }
                // Bank payment first posts an apply request with bill_id and bank_id; the SMS code
                // is sent only later, from the dialog.
                3 -> {
                    if (bankIcon.isSelected) {
                        map.put("member_id", SPCommon.getInt("id", -1).toString())
                        map.put("bill_id", intent.extras.getInt("bill_id").toString())
                        map.put("bank_id", id_2.toString())
                        Post("https://rental-server.example/index/tonglian/tonglian_consumeApply",1001,map,this)
                    } else ToastUtil.show("请选择支付方式")
                }
            }
        }

        //充值
        accountBalanceRechange.setOnClickListener {
            val bundle=Bundle()
            // Passes whatever balance has loaded so far, which can still be the empty string.
            bundle.putString("money",monry)
            startActivity(MyRechargeActivity::class.java,bundle)
        }
    }

    /**
     * Parses result according to the current type. A balance payment succeeds when RequestBean's
     * code is 1; any other code shows nothing.
     */
    override fun sendSuccessResultCallback(action: Int, result: String?) {
        when (type) {
            /**
             * 余额
             */
            0 -> {
                var requestBean: RequestBean = Gson().fromJson(result, RequestBean::class.java)
                if (requestBean.code == 1) {
                    val bundle = Bundle()
                    bundle.putString("Tlt", "支付成功")
                    bundle.putString("Type", "支付成功")
                    bundle.putString("Msg", "本期账单已还清")
                    bundle.putString("from", "0")
                    startActivity(
                            Intent(this@RentPayActivity, MyRechargeOkActivity::class.java)
                                    .putExtras(bundle)
                    )
                    finish()
                }
            }

            /**
             * 微信
             */
            1 -> {
                // The server returns the signed WeChat order, whose fields are copied into a
                // PayReq and handed to the WeChat app. The outcome is not handled here; extData
                // marks the request as a lessee bill payment.
                var bean: BaseDataBean = Gson().fromJson(result, BaseDataBean::class.java)
                    var api: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
                    var req: PayReq = PayReq()
                    req.appId = bean.getData().getAppid()
                    req.partnerId = bean.getData().getPartnerid()
                    req.prepayId = bean.getData().getPrepayid()
                    req.packageValue = bean.getData().getPackageX()
                    req.nonceStr = bean.getData().getNoncestr()
                    req.timeStamp = bean.getData().getTimestamp().toString()
                    req.sign = bean.getData().getSign()
                    req.extData = "LesseeBill"
                    api.sendReq(req)
            }
            /**
             * 支付宝
             */
            2 -> {
                var bean: AlipayBean = Gson().fromJson(result, AlipayBean::class.java)
                var alipayHelper: AliPayHelper = AliPayHelper.getInstance()
                // The order string from the nested data goes to AliPayHelper. The status in its
                // callback then picks the outcome: 9000 opens the success screen, and every other
                // code shows a toast.
                val anInt = bean.data.data.toString()
                alipayHelper.pay(this, anInt, object : AliPayCallback {
                    override fun result(result: PayResult) {
                        when (result.resultStatus) {
                            "9000" -> {
                                val bundle = Bundle()
                                bundle.putString("Tlt", "支付成功")
                                bundle.putString("Type", "支付成功")
                                bundle.putString("Msg", "本期账单已还清")
                                startActivity(Intent(this@RentPayActivity, MyRechargeOkActivity::class.java)
                                                .putExtras(bundle))
                                finish()
                            }
                            "8000" -> ToastUtil.show("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                            "4000" -> ToastUtil.show("订单支付失败")
                            "6001" -> ToastUtil.show("支付取消")
                            "6002" -> ToastUtil.show("网络连接出错")
                            "6004" -> ToastUtil.show("支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                            "5000" -> ToastUtil.show("重复请求")
                            else -> ToastUtil.show("未知错误,前往支付宝咨询")
                        }
                    }
                })
            }
            /**
             * 银行卡：申请成功后输入短信验证码
             */
            3 -> {
                // code is compared as a string, so both a numeric 1 and the text "1" pass. On
                // success the server's order_id is captured in the callback closure.
                var jsonObject: JSONObject = JSONObject(result)
                if (jsonObject.optString("code") == "1") {
                    var orderId: String = jsonObject.optJSONObject("data").optString("order_id")
                    fragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                        override fun onInputFinish(str: String) {
                            val code = str.toString()
                            map.put("member_id", SPCommon.getInt("id", -1).toString())
                            map.put("code", code)
                            map.put("order_id", orderId)
                            // Set before posting, so the SMS verification response goes to branch
                            // 4 instead of repeating the apply step.
                            type = 4
                            Post("https://rental-server.example/index/tonglian/tonglian_payByBackSMS", 1001, map, this@RentPayActivity)
                        }
                    })
                    val manager = supportFragmentManager
                    if (manager != null) {
                        fragment.show(manager, "Pay")
                    }
                }
            }
            /**
             * 银行卡短信验证结果
             */
            4 -> {
                // Success is read from msg.data.payStatus; a missing msg or data object gives null
                // and falls to the failure branch.
                if (JSONObject(result).optJSONObject("msg")?.optJSONObject("data")?.optString("payStatus") == "success") {
                    val bundle = Bundle()
                    bundle.putString("Tlt", "支付成功")
                    bundle.putString("Type", "支付成功")
                    bundle.putString("Msg", "本期账单已还清")
                    startActivity(
                            Intent(this@RentPayActivity, MyRechargeOkActivity::class.java)
                                    .putExtras(bundle)
                    )
                    finish()
                }else{
                    // Resetting to 3 makes the next confirm start a fresh apply request. The toast
                    // shows payFailMessage, or the top-level msg when msg.data is missing.
                    type = 3
                    ToastUtil.show(JSONObject(result).optJSONObject("msg")?.optJSONObject("data")?.optString("payFailMessage") ?: JSONObject(result).optString("msg"))
                }
            }


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a completed pick with data updates the screen; a cancelled picker leaves the
        // previous method in place.
        if (data != null&&resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RECOE -> {
                    accountBalanceTag.setSelected(false)
                    wechatTag.setSelected(false)
                    aliTag.setSelected(false)
                    // Picking a card turns bank payment on and the other tags off. Apart from a
                    // failed SMS check, this is the only way type becomes 3.
                    bankIcon.setSelected(true)
                    type = 3
                    mIvBlankType.visibility=View.VISIBLE
                    val bundle = data.extras
                    mIvBlankName.setText(bundle.getString("username"))
                    mIvBlankType.setText(bundle.getString("card"))
                    id_2 = bundle.getInt("card_id")
                }
            }
        }
    }

}
