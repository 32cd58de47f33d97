/*
 * Shows one headline, chosen by the "ID" intent extra. initEventAndView asks the view model for
 * that ID, and the observer in initData then sets the title and renders the HTML content in a
 * WebView.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.activity

import android.webkit.WebSettings
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.HeadlineDetailsBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.ViewModel.HeadlineDetailsVM
import kotlinx.android.synthetic.main.activity_headline_details.*

class HeadlineDetailsActivity : BaseActivity<HeadlineDetailsVM>() {

    override fun GetClass(): Class<*> {
        return HeadlineDetailsVM::class.java
    }

    override fun initData() {
        model.headlines.observe(this, Observer<HeadlineDetailsBean> {
            tlt.text = it.title
            val webSettings: WebSettings = webview.getSettings()
            webSettings.defaultTextEncodingName = "utf-8"
            // Renders the markup from a string with no base URL, so relative references have
            // nothing to resolve against.
            webview.loadDataWithBaseURL(null, it.content.toString(), "text/html", "utf-8", null)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_headline_details
    }

    override fun initEventAndView() {
        // When the "ID" extra is missing it reads as -1, so the toolbar is left unset and no
        // request is made.
        if (intent.getIntExtra("ID", -1) == -1) return
        toolBar.addLeftBackImageButton().setOnClickListener { finish() }
        toolBar.setTitle("蜘蛛头条")
        model.getHomeClass(this, intent.getIntExtra("ID", -1))
        // The time shown comes from the intent, not from the fetched headline.
        time.text = intent.getStringExtra("time")
    }

    override fun initClick() {
    }
}
