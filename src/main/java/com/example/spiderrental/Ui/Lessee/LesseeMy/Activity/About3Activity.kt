/*
 * Same screen as About2Activity with a different title. The request goes through About2VM, and the
 * HTML body is loaded into the WebView each time About2Bean emits.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.webkit.WebView

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.About2VM

class About3Activity : BaseActivity<About2VM>() {
    override fun GetClass() = About2VM::class.java
    override fun getLayoutId() = R.layout.activity_external_link
    override fun initClick() {}
    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("隐私政策")
            .setBackFinish()
        // "4" selects this screen's content from the same call that About2Activity makes with "3".
        model.getDomesticServices(mContext,"4")
    }

    override fun initData() {
        model.About2Bean.observe(this, Observer {
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null,it.body.toString(),"text/html", "utf-8", null)
        })
    }

}
