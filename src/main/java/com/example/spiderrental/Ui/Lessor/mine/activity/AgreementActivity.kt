/*
 * Shows the service agreement. After setting up the toolbar, it asks AgreementVM for agreement
 * type "2", but only when the launching intent carries extras. The observer in initData then loads
 * the returned content into the WebView as HTML.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.webkit.WebView
import androidx.lifecycle.Observer
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.AgreementVM

/**
 * 服务协议页面
 */
class AgreementActivity : BaseActivity<AgreementVM>() {
    override fun GetClass(): Class<AgreementVM> {
       return AgreementVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("服务协议")
            .setBackFinish()
            var intent = intent
        // With no extras no request is made, so the observer never fires and the WebView stays
        // blank.
        if (intent.extras == null) {
            return
        } else {
            model.getAgreement(mContext,"2")
        }
    }

    override fun initData() {
        // Each emission replaces the whole WebView page with data.content.
        model.MineContractBeans.observe(this, Observer { data ->
            findViewById<WebView>(R.id.webView)
                .loadData(data.content, "text/html", "UTF-8")

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_agreement
    }

    override fun initClick() {

    }

}
