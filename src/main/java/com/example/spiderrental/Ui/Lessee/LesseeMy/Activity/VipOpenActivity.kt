/*
 * Shows the membership price and its description, then sends the user to payment. On start it
 * requests the vip index for the stored user id, with 0 as the default. The lessorMemberBean
 * observer shows the price, renders the HTML body in the WebView, and keeps the price in money.
 * The open button reads the "Vip" intent extra and forwards money to VipPayActivity.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.example.spiderrental.Bean.LessorMemberBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.LessorMemberVM

class VipOpenActivity : BaseActivity<LessorMemberVM>() {
    /**
     * This stays empty until the observer runs, so a tap before the data arrives forwards an empty
     * price.
     */
    var money = ""
    override fun GetClass(): Class<LessorMemberVM>? {
        return LessorMemberVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("开通会员").setBackFinish()
        model.getvipindex(mContext, SPCommon.getInt("id", 0))
    }

    override fun initData() {
        model.lessorMemberBean.observe(this, Observer<LessorMemberBean> { bean ->
            findViewById<TextView>(R.id.OpenVipMoney).text = "￥" + bean.money
            // The body is loaded as UTF-8 HTML with a null base URL, so relative links inside it
            // have no base to resolve against.
            findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, bean.body.toString(), "text/html", "utf-8", null);
            money = bean.money
        })

    }

    override fun initClick() {
        findViewById<TextView>(R.id.OpenVipOpen).setOnClickListener {
            // A missing extra reads as -1 and shows an error toast. The values 0 and 1 both open
            // payment with the same bundle, and any other value does nothing.
            if (intent.getIntExtra("Vip", -1) == -1) {
                ToastUtil.show("处理错误，请重新打开")
            } else if (intent.getIntExtra("Vip", -1) == 0) {
                val bundle = Bundle()
                bundle.putString("money", money)
                startActivity(VipPayActivity::class.java, bundle)
            } else if (intent.getIntExtra("Vip", -1) == 1) {
                val bundle = Bundle()
                bundle.putString("money", money)
                startActivity(VipPayActivity::class.java, bundle)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_open
    }
}
