/*
 * Lets the user top up their account balance by Alipay, WeChat Pay or a bank card picked in
 * BankCardActivity, and routes them to a result screen or closes on success. The three selection
 * flags record the chosen method, and the recharge button posts an order request to the server.
 * Before each Post it sets Tag, and sendSuccessResultCallback reads Tag to decide how to parse the
 * reply. Tag 0 hands the order string to AliPayHelper, Tag 1 builds a WeChat PayReq, and Tag 2
 * opens PayFragment for an SMS code. Submitting that code posts again with Tag 3, whose reply
 * carries the final bank payment status.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import com.example.spiderrental.Bean.AlipayBean
import com.example.spiderrental.Bean.BaseDataBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.PayFragment
import com.example.spiderrental.View.PayPwdView
import com.example.spiderrental.alipay.AliPayCallback
import com.example.spiderrental.alipay.AliPayHelper
import com.example.spiderrental.alipay.PayResult
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_my_recharge.*
import org.json.JSONObject

class MyRechargeActivity : BaseActivity<BaseModel>(), BaseActivity.RequestSuccess {
    /**
     * The click handlers and onActivityResult each set exactly one of these three flags to true,
     * and Alipay is preselected so the screen starts with a method chosen.
     */
    private var isWX: Boolean = false
    private var isZFB: Boolean = true
    private var isBANK: Boolean = false
    /**
     * Request code for the bank card picker, matched again in onActivityResult.
     */
    private val RECOE = 0x1
    /**
     * Tells sendSuccessResultCallback which request the next response answers: 0 Alipay order, 1
     * WeChat order, 2 bank order creation, 3 bank SMS confirmation.
     */
    private var Tag: Int = 0
    /**
     * Server id of the bank card returned by BankCardActivity; it stays -1 until a card is picked
     * and is sent as bank_id.
     */
    private var id_2: Int = -1
    /**
     * One dialog instance is kept so the bank SMS callback can be attached to it each time a bank
     * order is created.
     */
    val fragment: PayFragment = PayFragment()

    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("充值").setBackFinish()
        // The balance comes from the "money" extra the caller must supply and is shown inside a
        // coloured font tag, so Html.fromHtml is needed to render it.
        mTvMoney.setText(
            Html.fromHtml(
                "账户余额" + "<font color='#FBB918'>" + intent.extras.getString("money") + "元" + "</font>"
            )
        )
    }

    override fun initData() {
    }

    override fun initClick() {
        // The chosen card comes back through onActivityResult under RECOE, which also switches the
        // selection to bank.
        mCtlBlank.setOnClickListener {
            var bundle: Bundle = Bundle()
            bundle.putString("blank_form_type", "blank_withdraw")
            startActivityForResult(BankCardActivity::class.java, bundle, RECOE)
        }
        mTvAlipay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Selecting Alipay clears the bank tick and moves the right-hand tick drawable
                // from WeChat to Alipay.
                bankIcon.setImageResource(R.mipmap.recharge_no)
                mTvAlipay.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.mipmap.alpily),
                    null,
                    resources.getDrawable(R.mipmap.recharge_ok),
                    null
                )
                mTvWeChat.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.mipmap.wechat),
                    null,
                    resources.getDrawable(R.mipmap.recharge_no),
                    null
                )
                isWX = false;
                isZFB = true;
                isBANK = false;
            }
        })
        mTvWeChat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Mirror of the Alipay handler: WeChat gets the tick, and Alipay and bank are
                // cleared.
                bankIcon.setImageResource(R.mipmap.recharge_no)
                mTvWeChat.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.mipmap.wechat),
                    null,
                    resources.getDrawable(R.mipmap.recharge_ok),
                    null
                )
                mTvAlipay.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.mipmap.alpily),
                    null,
                    resources.getDrawable(R.mipmap.recharge_no),
                    null
                )
                isWX = true;
                isZFB = false;
                isBANK = false;
            }
        })
        mTvRecharge.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(mEtMoney.text)) {
                    ToastUtil.show("请输入金额")
                    return;
                }

                if (!isZFB && !isWX && !isBANK) {
                    ToastUtil.show("请选择支付方式")
                    return;
                }

                // Alipay and WeChat hit the same endpoint and differ only by type, 3 versus 2. The
                // member id comes from SPCommon "id", defaulting to -1 as a string when absent.
                // Tag must be set before Post because the shared callback reads it.
                if (isZFB) {
                    map.put("member_id", SPCommon.getInt("id", -1).toString())
                    map.put("type", "3")
                    map.put("money", mEtMoney.text.toString())
                    Tag = 0;
                    Post("https://recharge.example/index/rech/rech", 1001, map, this@MyRechargeActivity)
                }
                if (isWX) {
                    map.put("member_id", SPCommon.getInt("id", -1).toString())
                    map.put("type", "2")
                    map.put("money", mEtMoney.text.toString())
                    Tag = 1;
                    Post("https://recharge.example/index/rech/rech", 1001, map, this@MyRechargeActivity)
                }
                // The bank path uses its own endpoint and sends the picked card id instead of a
                // type.
                if (isBANK) {
                    map.put("member_id", SPCommon.getInt("id", -1).toString())
                    map.put("bank_id", id_2.toString())
                    map.put("money", mEtMoney.text.toString())
                    Tag = 2;
                    Post("https://recharge.example/index/tonglian/tonglian_rech", 1001, map, this@MyRechargeActivity)
                }
            }

        })
    }

    /**
     * Every request uses code 1001, so Tag alone selects the parsing branch. A null body is
     * ignored without any message.
     */
    override fun sendSuccessResultCallback(code: Int, data: String?) {
        if (data != null) {
            when (Tag) {
                0 -> {
                    // The server's nested data.data field is passed as the order string to the
                    // Alipay SDK helper.
                    val alipayBean: AlipayBean = Gson().fromJson(data, AlipayBean::class.java)
                    AliPayHelper.getInstance()
                        .pay(this@MyRechargeActivity, alipayBean.data.data.toString(), object : AliPayCallback {
                            override fun result(result: PayResult) {
                                // Only status 9000 counts as success and opens the confirmation
                                // screen. Every other status only shows a toast and leaves this
                                // screen open, so the user can retry.
                                when (result.getResultStatus()) {
                                    "9000" -> {
                                        var bundle: Bundle = Bundle()
                                        bundle.putString("Tlt", "充值")
                                        bundle.putString("Type", "充值完成")
                                        bundle.putString("Msg", "您已充值完成")
                                        bundle.putString("money", mEtMoney.text.toString())
                                        // The "from" value sent to MyRechargeOkActivity depends on
                                        // the caller's "type" extra: "0" maps to "1", and anything
                                        // else maps to "4".
                                        if (intent.extras.getString("type") == "0") {
                                            bundle.putString("from", "1")
                                        } else {
                                            bundle.putString("from", "4")
                                        }
                                        startActivity(
                                            Intent(
                                                this@MyRechargeActivity,
                                                MyRechargeOkActivity::class.java
                                            ).putExtras(bundle)
                                        )
                                        finish()
                                    }
                                    "8000" -> {
                                        ToastUtil.show("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                                    }
                                    "4000" -> {
                                        ToastUtil.show("订单支付失败")
                                    }
                                    "5000" -> {
                                        ToastUtil.show("重复请求")
                                    }
                                    "6001" -> {
                                        ToastUtil.show("支付取消")
                                    }
                                    "6002" -> {
                                        ToastUtil.show("网络连接出错")
                                    }
                                    "6004" -> {
                                        ToastUtil.show("支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                                    }
                                    else -> {
                                        ToastUtil.show("未知错误,前往支付宝咨询")
                                    }
                                }
                            }

                        })
                }
                1 -> {
                    // The reply's data fields are copied one-to-one into PayReq, with the numeric
                    // timestamp turned into a string as the request field expects.
                    val bean: BaseDataBean = Gson().fromJson(data, BaseDataBean::class.java)
                    val api: IWXAPI = WXAPIFactory.createWXAPI(this@MyRechargeActivity, "YOUR_WECHAT_APP_ID");
                    val request = PayReq();
                    request.appId = bean.data.appid;
                    request.partnerId = bean.data.partnerid;
                    request.prepayId = bean.data.prepayid;
                    request.packageValue = bean.data.packageX;
                    request.nonceStr = bean.data.noncestr;
                    request.timeStamp = bean.data.timestamp.toString();
                    request.sign = bean.data.sign;
                    // extData carries the caller origin and the amount to whatever handles the
                    // WeChat result. For example, type "0" with an amount of 50 gives "1_50".
                    request.extData = if (intent.extras.getString("type") == "0")
                        "1_" + mEtMoney.text.toString()
                    else
                        "4_" + mEtMoney.text.toString();
                    // The activity finishes right after handing the request to WeChat, so any
                    // outcome must be handled outside this screen.
                    api.sendReq(request);
                    finish()
                }
                2 -> {
                    var json: JSONObject = JSONObject(data)
                    // Code "1" means the bank order was created. Its order_id is captured by the
                    // closure below and sent back with the SMS code.
                    if (json.optString("code").equals("1")) {
                        var orderId = json.optJSONObject("data").optString("order_id")
                        // When the user finishes typing the code, the second bank request is
                        // posted with Tag 3, reusing the shared map.
                        fragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                            override fun onInputFinish(result: String?) {
                                var code: String = result.toString()
                                //确定按钮操作
                                map.put("member_id", SPCommon.getInt("id", -1).toString())
                                map.put("code", code)
                                map.put("order_id", orderId)
                                Tag = 3;
                                Post("https://recharge.example/index/tonglian/tonglian_payByBackSMS", 1001, map, this@MyRechargeActivity)
                            }
                        })
                        val manager: FragmentManager? = supportFragmentManager
                        if (manager != null) {
                            fragment.show(manager, "Pay")
                        }
                    } else {
                        // On failure the server's msg is shown and no dialog opens.
                        ToastUtil.show(json.optString("msg"))
                    }
                }
                3 -> {
                    var json: JSONObject = JSONObject(data)
                    // Here the final status is nested inside the msg object under data.payStatus,
                    // and only the exact value "success" closes the screen.
                    if (json.optJSONObject("msg")?.optJSONObject("data")
                            ?.optString("payStatus") == "success"
                    ) {
                        ToastUtil.show("支付成功")
                        finish()
                    } else {
                        // The fallback to the plain msg string applies only when msg or data is
                        // not an object. If data exists without payFailMessage, optString yields
                        // an empty toast text.
                        ToastUtil.show(
                            json.optJSONObject("msg")?.optJSONObject("data")
                                ?.optString("payFailMessage") ?: json.optString("msg")
                        )
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or missing result data leaves the previous selection unchanged.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                when (requestCode) {
                    RECOE -> {
                        // Picking a card forces the bank method, ticks the bank icon and clears
                        // the Alipay and WeChat ticks.
                        isWX = false
                        isZFB = false
                        isBANK = true
                        bankIcon.setImageResource(R.mipmap.recharge_ok)
                        mTvWeChat.setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.wechat),
                            null,
                            resources.getDrawable(R.mipmap.recharge_no),
                            null
                        )
                        mTvAlipay.setCompoundDrawablesWithIntrinsicBounds(
                            resources.getDrawable(R.mipmap.alpily),
                            null,
                            resources.getDrawable(R.mipmap.recharge_no),
                            null
                        )
                        mIvBlankType.visibility = View.VISIBLE
                        // The picker's extras supply the displayed holder name, the card text and
                        // the card_id later sent as bank_id.
                        var bundle: Bundle = data.extras
                        mIvBlankName.text = bundle.getString("username")
                        mIvBlankType.text = bundle.getString("card")
                        id_2 = bundle.getInt("card_id")
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_recharge
    }
}
