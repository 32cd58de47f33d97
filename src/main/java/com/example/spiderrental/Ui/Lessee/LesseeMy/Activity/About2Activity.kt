/*
 * Shows an HTML page fetched through About2VM in a WebView under a fixed toolbar title. The
 * request starts in initEventAndView, and the page is drawn whenever About2Bean emits.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.webkit.WebView

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.About2VM

class About2Activity : BaseActivity<About2VM>() {
    override fun GetClass() = About2VM::class.java
    override fun getLayoutId() = R.layout.activity_external_link
    override fun initClick() {}
    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("用户协议")
            .setBackFinish()
        // The string "3" is passed as it stands to choose the content. About3Activity uses the
        // same VM with "4".
        model.getDomesticServices(mContext,"3")
    }

    override fun initData() {
        model.About2Bean.observe(this, Observer {
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null,it.body.toString(),"text/html", "utf-8", null)
        })
    }

}
