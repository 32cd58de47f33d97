/*
 * Runs a balance top-up screen that sends the entered amount to the server through Alipay, WeChat
 * Pay or a bound bank card. The user picks one method, then taps recharge. The click handler fills
 * the shared request map, sets Tag and posts. Tag is the only state linking a request to its
 * response, so sendSuccessResultCallback reads it to decide how to parse the reply. The bank path
 * takes two posts, first creating an order and then confirming it with an SMS code entered in
 * PayFragment, and Tag moves from 2 to 3 between them.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.example.spiderrental.Bean.AlipayBean
import com.example.spiderrental.Bean.BaseDataBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRechargeOkActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.PayFragment
import com.example.spiderrental.alipay.AliPayHelper
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_balance_recharge.*

import org.json.JSONObject

class BalanceRechangeActivity : BaseActivity<BaseModel>() ,BaseActivity.RequestSuccess{
    /**
     * Selects the response branch: 0 Alipay, 1 WeChat, 2 bank order creation, 3 bank SMS
     * confirmation; it must be set before each Post because the callback only sees the raw string.
     */
    private var Tag = 0
    /**
     * Bank card id returned by BankListActivity; stays -1 until a card is picked there.
     */
    private var id_2 = -1
    /**
     * One PayFragment is kept for the activity's life; each bank order replaces its success
     * callback with one holding the new order_id.
     */
    val fragment = PayFragment()
    override fun initData() {
    }
    override fun initEventAndView() {
        topBar.setTitle("充值")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val money = findViewById<TextView>(R.id.balance)
        // Shows the "money" extra passed by the caller inside a coloured span; the caller must
        // supply it, as extras is dereferenced directly.
        money.text = Html.fromHtml("账户余额<font color='#FBB918'>" +intent.extras.getString("money")  + "元</font>")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_balance_recharge
    }

    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initClick() {
        mCtlBlank.setOnClickListener {
            // The "tag" extra is sent as true and request code 1 matches the check in
            // onActivityResult, which is the only place the bank method becomes selected.
            startActivityForResult(Intent(mContext, BankListActivity::class.java).putExtra("tag",true),1)
        }
        reChange.setOnClickListener {
            val content = findViewById<EditText>(R.id.reChangeMoney)
            if (content.text.toString().length == 0) {
                ToastUtil.show("请输入金额")
                return@setOnClickListener
            }
            // The toggles below keep at most one method selected, so at most one of the three
            // posts runs per tap.
            if (!aliTag.isSelected && !wechatTag.isSelected && !bankIcon.isSelected) {
                ToastUtil.show("请选择支付方式")
                return@setOnClickListener
            }
            // Alipay and WeChat share one endpoint and differ only by the "type" value and the Tag
            // used to read the reply.
            if (aliTag.isSelected) {
                map["member_id"] = SPCommon.getInt("id", -1).toString()
                map["type"] = "3"
                val reChangeMoney = findViewById<EditText>(R.id.reChangeMoney)
                map["money"] = reChangeMoney.text.toString()
                Tag = 0
                Post("https://rental-api.example/index/rech/rech", 1001, map, this)

            }
            if (wechatTag.isSelected) {
                map["member_id"] = SPCommon.getInt("id", -1).toString()
                map["type"] = "2"
                val reChangeMoney = findViewById<EditText>(R.id.reChangeMoney)
                map["money"] = reChangeMoney.text.toString()
                Tag = 1
                Post("https://rental-api.example/index/rech/rech", 1001, map, this)
            }
            if (bankIcon.isSelected) {
                map["member_id"] = SPCommon.getInt("id", -1).toString()
                // Sends id_2 from the card chosen in BankListActivity together with the amount to
                // a separate bank recharge endpoint.
                map["bank_id"] = id_2.toString()
                val reChangeMoney = findViewById<EditText>(R.id.reChangeMoney)
                map["money"] = reChangeMoney.text.toString()
                Tag = 2
                Post("https://rental-api.example/index/tonglian/tonglian_rech", 1001, map, this)
            }


        }
        ali.setOnClickListener {
            // Tapping the selected method again deselects it, so zero methods can be selected and
            // the check above catches that.
            aliTag.isSelected = !aliTag.isSelected
            wechatTag.isSelected = false
            bankIcon.isSelected = false
        }
        wechat.setOnClickListener {
            wechatTag.isSelected = !wechatTag.isSelected
            aliTag.isSelected = false
            bankIcon.isSelected = false
        }
    }

    override fun sendSuccessResultCallback(requestId: Int, data: String?) {
        data?.let {
            // Tag is read when the reply arrives, so it reflects the most recent request that set
            // it.
            when (Tag) {
                0 -> {
                    val gson = Gson()
                    val data = gson.fromJson(it, AlipayBean::class.java)
                    // Passes the nested order string from AlipayBean to the SDK helper; the lambda
                    // receives the result and reads its resultStatus.
                    AliPayHelper.getInstance().pay(this, data.data.data.toString() ) { result ->
                        // 支付结果回调处理
                        when (result.resultStatus){
                            "9000" -> {
                                val bundle = Bundle()
                                bundle.putString("Tlt", "充值")
                                bundle.putString("Type", "充值完成")
                                bundle.putString("Msg", "您已充值完成")
                                val content = findViewById<EditText>(R.id.reChangeMoney)
                                bundle.putString("money",content.text.toString())
                                // The caller's "type" extra decides "from": "0" gives "2", any
                                // other value, including a missing one, gives "3".
                                if(intent.extras.getString("type") == "0"){
                                    bundle.putString("from","2")
                                }else{
                                    bundle.putString("from","3")
                                }
                                // Only status "9000" opens the result screen and closes this one;
                                // every other status shows a toast and keeps the screen open.
                                startActivity(Intent(this,MyRechargeOkActivity::class.java).putExtras(bundle))
                                finish()
                            }
                            "8000" -> ToastUtil.show( "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                            "4000" -> ToastUtil.show( "订单支付失败")
                            "5000" -> ToastUtil.show( "重复请求")
                            "6001" -> ToastUtil.show( "支付取消")
                            "6002" -> ToastUtil.show( "网络连接出错")
                            "6004" -> ToastUtil.show( "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                            else -> ToastUtil.show( "未知错误,前往支付宝咨询")
                        }

                    }
                }
                1 -> {
                    val gson = Gson()
                    val data = gson.fromJson(it, BaseDataBean::class.java)
                    val api: IWXAPI =
                        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
                    val request = PayReq()
                    // All PayReq fields are copied from the server reply, and only the app id
                    // passed to createWXAPI is set on the client.
                    request.appId = data.data.appid
                    request.partnerId = data.data.partnerid        //商户号
                    request.prepayId = data.data.prepayid                  //预支付码
                    request.packageValue = data.data.packageX
                    request.nonceStr = data.data.noncestr                 //随机字符串
                    request.timeStamp = data.data.timestamp.toString()              //时间戳
                    request.sign = data.data.sign                        //签名
                    // Uses the same "2"/"3" rule as the Alipay "from" value, followed by an
                    // underscore and the raw amount text, for example "2_50" for 50 when type is
                    // "0".
                    request.extData =
                        if(intent.extras.getString("type") == "0"){
                            "2_"+ findViewById<EditText>(R.id.reChangeMoney).text
                        }else{
                            "3_"+ findViewById<EditText>(R.id.reChangeMoney).text
                        }                //自定义字段
                    api.sendReq(request)
                }
                2 -> {
                    val jsonObject = JSONObject(it)
                    // Code "1" means the order was created; any other code shows the server's
                    // "msg".
                    if (jsonObject.optString("code") == "1") {
                        val orderId = jsonObject.optJSONObject("data").optString("order_id")
                        // Runs after the user enters the SMS code in the fragment, and the
                        // captured orderId ties the confirmation to this order.
                        fragment.setPaySuccessCallBack { content ->
                            val getPwd = content.toString()
                            map["member_id"] = SPCommon.getInt("id",-1).toString()
                            map["code"] = getPwd
                            map["order_id"] = orderId
                            // Switched before the second post so its reply goes to the
                            // confirmation branch instead of being read as a new order.
                            Tag = 3
                            Post("https://rental-api.example/index/tonglian/tonglian_payByBackSMS", 1001, map,this)

                        }
                        supportFragmentManager?.let { it1 -> fragment.show(it1, "Pay") }
                    } else {
                        ToastUtil.show(jsonObject.optString("msg"))
                    }
                }
                3 -> {
                    val jsonObject = JSONObject(it)
                    // payStatus sits under msg.data, so "msg" must be a JSON object here; the safe
                    // calls make a string or missing msg count as failure.
                    if (jsonObject.optJSONObject("msg")?.optJSONObject("data")?.optString("payStatus") == "success") {
                        ToastUtil.show( "支付成功")
                        finish()
                    } else {
                        // optString returns an empty string for a missing key, so the fallback to
                        // the plain "msg" string applies only when msg or data is not an object.
                        ToastUtil.show( jsonObject.optJSONObject("msg")?.optJSONObject("data")?.optString("payFailMessage") ?: jsonObject.optString("msg"))
                    }
                }
                else -> {}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            // A returned card sets the bank flag and clears Alipay and WeChat, keeping one
            // method selected.
            bankIcon.isSelected = true
            aliTag.isSelected = false
            wechatTag.isSelected = false
            // The card type view is shown only after a card is chosen, and the extras fill the
            // bank name and card labels.
            mIvBlankType.visibility = View.VISIBLE
            mIvBlankName.text = data?.getStringExtra("BlankName")
            mIvBlankType.text = data?.getStringExtra("CardId")
            // The result intent must be present here, and a missing "id" extra leaves id_2 at -1.
            id_2 = data?.getIntExtra("id",-1)!!
        }
    }
}
