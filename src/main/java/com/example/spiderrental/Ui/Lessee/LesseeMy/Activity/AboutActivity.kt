/*
 * Shows HTML from AboutVM in a WebView under a toolbar. Unlike the About2 and About3 screens, its
 * request takes no content selector.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.webkit.WebView

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.AboutVM

class AboutActivity : BaseActivity<AboutVM>() {
  override fun GetClass() = AboutVM::class.java
  override fun getLayoutId() = R.layout.activity_external_link
  override fun initClick() {}
  override fun initEventAndView() {
    findViewById<MyToolBar>(R.id.toolBar)
      .setTitleColor(R.color.hl_6x3)
      .setTitleSize(18)
      .setTitleText("关于")
      .setBackFinish()
    model.getDomesticServices(mContext)
  }

  override fun initData() {
    model.AboutBeans.observe(this, Observer {
      // A null base URL makes the WebView treat the page as about:blank, so relative links and
      // images in the body have no origin to resolve against.
      findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null,it.body.toString(),"text/html", "utf-8", null)
    })
  }

}
