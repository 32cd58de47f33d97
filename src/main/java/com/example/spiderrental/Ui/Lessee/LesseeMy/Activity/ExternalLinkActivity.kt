/*
 * Loads the page named by the "url" extra in a WebView, with JavaScript and DOM storage on, under
 * a toolbar titled from "tlt". Addresses starting with http stay in the view, and other schemes go
 * to the system as ACTION_VIEW intents. Back walks the WebView's history before it closes the
 * screen, and onDestroy destroys the WebView before the activity goes.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar

/** A web page inside the app: title from the "tlt" extra, address from "url". */
class ExternalLinkActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<BaseModel> = BaseModel::class.java
    override fun getLayoutId(): Int = R.layout.activity_external_link

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
            .setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText(intent.getStringExtra("tlt"))
            .setBackFinish()
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // http(s) pages stay here; other schemes (tel:, alipays:, ...) go to the app for them.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The prefix check matches both http: and https:. Returning false lets the WebView
                // load the page itself.
                if (url.startsWith("http")) return false
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                }
                // If no app handles the scheme, the link is dropped, and returning true still
                // keeps the WebView from loading it.
                return true
            }
        }
        val url = intent.getStringExtra("url")
        // A missing or empty address leaves the page blank.
        if (!url.isNullOrEmpty()) webView.loadUrl(url)
    }

    override fun initData() {}

    override fun initClick() {}

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        // For example, after following two links, two back presses return to the first page, and a
        // third press closes the screen.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        findViewById<WebView>(R.id.webView).destroy()
        super.onDestroy()
    }
}
