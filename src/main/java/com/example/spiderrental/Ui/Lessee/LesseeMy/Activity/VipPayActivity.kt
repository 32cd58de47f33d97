/*
 * Shows the VIP purchase screen with the price passed in the intent, lets the user pick account
 * balance, WeChat or Alipay, and asks LessorMemberPayVM to start that payment. The view model
 * reports back through LiveData: balance updates, a balance-payment completion, WeChat prepay
 * fields and an Alipay order string. The observers registered in initData turn these into a
 * success screen or a call into the payment SDK. The selected method lives in type, and the latest
 * balance lives in over.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LessorMemberPayVM
import com.example.spiderrental.alipay.AliPayCallback
import com.example.spiderrental.alipay.AliPayHelper
import com.example.spiderrental.alipay.PayResult
import com.qmuiteam.qmui.widget.QMUITopBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class VipPayActivity: BaseActivity<LessorMemberPayVM>() {

    /**
     * Is set by whichever row was tapped last, even if that tap turned its tag off. surePay
     * therefore checks the matching tag as well.
     */
    var type=0//0账户余额  1 微信  2 支付宝
    /**
     * Holds the last balance string from the view model and starts empty. The recharge screen
     * receives it as "money".
     */
    var over =""
    override fun GetClass(): Class<*> =LessorMemberPayVM::class.java

    override fun initEventAndView() {
        // With no extras the method returns before the top bar, price texts and default selection
        // are set up.
        if(intent.extras==null)return

        findViewById<QMUITopBar>(R.id.topBar).setTitle("开通会员")
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }

        // If the "money" extra is absent, the string concatenation renders "￥null".
        findViewById<TextView>(R.id.vipPrice).text="￥"+intent.extras?.getString("money")
        findViewById<TextView>(R.id.surePay).text="确认支付 ￥"+intent.extras?.getString("money")

        // Only the account row is marked selected here, not accountBalanceTag. Paying straight
        // away with type 0 therefore depends on that tag's initial state.
        findViewById<ConstraintLayout>(R.id.account).isSelected=true
        findViewById<ConstraintLayout>(R.id.mCtlBlank).visibility=View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The balance is requested on every resume, so coming back from the recharge screen
        // refreshes the label and over. The user id falls back to -1 when none is stored.
        model.getBalance(mContext, SPCommon.getInt("id",-1))
    }

    override fun initData() {
        model.LessorBalanceBean.observe(this, Observer {
            findViewById<TextView>(R.id.accountBalanceNumber).text="余额:  "+it.money
            over=it.money
        })
        // Fires when the balance payment completes. It stores vip=1 locally, opens the success
        // screen and closes this one.
        model.getDataNull().observe(this, Observer {
            val bundle= Bundle()
            bundle.putString("Tlt","支付成功")
            bundle.putString("Type","支付成功")
            bundle.putString("Msg","恭喜您，您已经成功开通VIP会员！")
            SPCommon.setInt("vip",1)
            bundle.putString("from","0")
            startActivity(Intent(this,MyRechargeOkActivity::class.java).putExtras(bundle))
            finish()

        })
        model.WxRespBean.observe(this, Observer {
            // Sends a PayReq whose fields are copied from the server's prepay response. The
            // numeric timestamp is converted to a string, and extData tags the request with
            // "LesseeVIP".
            val api: IWXAPI = WXAPIFactory.createWXAPI(this, "WX_APP_ID")
            val request = PayReq()
            request.appId = it.appid
            request.partnerId = it.partnerid
            request.prepayId = it.prepayid
            request.packageValue = it.packageX
            request.nonceStr = it.noncestr
            request.timeStamp = it.timestamp.toString()
            request.sign =it.sign
            request.extData = "LesseeVIP"
            api.sendReq(request)

        })
        model.AlipayString.observe(this, Observer {
            val aliPayHelper=AliPayHelper.getInstance()
            aliPayHelper.pay(this,it.data,object :AliPayCallback{
                override fun result(payResult: PayResult?) {
                    // "9000" is the only status handled as success, and it mirrors the balance
                    // path's success handling. Every other status, including a null result, only
                    // shows a toast.
                    when(payResult?.getResultStatus()){
                        "9000"-> {
                            val bundle= Bundle()
                            bundle.putString("Tlt","支付成功")
                            bundle.putString("Type","支付成功")
                            bundle.putString("Msg","恭喜您，您已经成功开通VIP会员！")
                            SPCommon.setInt("vip",1)
                            startActivity(Intent(this@VipPayActivity,MyRechargeOkActivity::class.java).putExtras(bundle))
                            finish()
                        }
                        "8000"-> ToastUtil.show("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                        "4000"-> ToastUtil.show("订单支付失败")
                        "5000"-> ToastUtil.show("重复请求")
                        "6001"-> ToastUtil.show("支付取消")
                        "6002"-> ToastUtil.show("网络连接出错")
                        "6004"-> ToastUtil.show("支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                        else  ->ToastUtil.show("未知错误,前往支付宝咨询")

                    }
                }
            })

        })
    }

    override fun initClick() {
        findViewById<ConstraintLayout>(R.id.account).setOnClickListener {
            // Each row toggles its own tag and clears the other two, so at most one tag stays
            // selected. Example: tapping WeChat twice leaves wechatTag unselected with type=1.
            // Pressing pay then shows "请选择支付方式".
            findViewById<ImageView>(R.id.accountBalanceTag).isSelected=!findViewById<ImageView>(R.id.accountBalanceTag).isSelected
            findViewById<ImageView>(R.id.wechatTag).isSelected=false
            findViewById<ImageView>(R.id.aliTag).isSelected=false
            type=0
        }
        findViewById<ConstraintLayout>(R.id.wechat).setOnClickListener {
            findViewById<ImageView>(R.id.accountBalanceTag).isSelected=false
            findViewById<ImageView>(R.id.wechatTag).isSelected=!findViewById<ImageView>(R.id.wechatTag).isSelected
            findViewById<ImageView>(R.id.aliTag).isSelected=false
            type=1
        }
        findViewById<ConstraintLayout>(R.id.ali).setOnClickListener {
            findViewById<ImageView>(R.id.accountBalanceTag).isSelected=false
            findViewById<ImageView>(R.id.wechatTag).isSelected=false
            findViewById<ImageView>(R.id.aliTag).isSelected=!findViewById<ImageView>(R.id.aliTag).isSelected
            type=2
        }
        findViewById<TextView>(R.id.surePay).setOnClickListener {
            // Each branch calls the view model only when the tag for the current type is selected.
            // The result then arrives through the observers set in initData.
            when(type){
                0->{
                    if(findViewById<ImageView>(R.id.accountBalanceTag).isSelected){
                        model.getOverVip(mContext, SPCommon.getInt("id",-1))
                    }
                    else {
                        ToastUtil.show("请选择支付方式")
                    }
                }
                1->{
                    if(findViewById<ImageView>(R.id.wechatTag).isSelected){
                        model.getWXVip(mContext, SPCommon.getInt("id",-1))
                    }
                    else {
                        ToastUtil.show("请选择支付方式")
                    }
                }
                2->{
                    if(findViewById<ImageView>(R.id.aliTag).isSelected){
                        model.getAlipayVip(mContext,SPCommon.getInt("id",-1))
                    }
                    else {
                        ToastUtil.show("请选择支付方式")
                    }
                }
            }
        }
        //充值
        findViewById<TextView>(R.id.accountBalanceRechange).setOnClickListener {
            val bundle= Bundle()
            bundle.putString("money", over)
            bundle.putString("type","0")
            // Passes the current balance and type "0" to the recharge screen. onResume reloads the
            // balance when the user returns.
            startActivity(MyRechargeActivity::class.java,bundle)
        }

    }

    override fun getLayoutId(): Int =R.layout.activity_member_pay

}
