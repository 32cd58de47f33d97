/*
 * Shows one answer, chosen by the int extra id. The request in initEventAndView fills
 * ProblemSolvingBeans, and its observer sets the title text and loads the content as HTML.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.webkit.WebView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.AnswerDetailsVM

class AnswerDetailsActivity : BaseActivity<AnswerDetailsVM>() {
  override fun GetClass() = AnswerDetailsVM::class.java
  override fun getLayoutId() = R.layout.activity_answer_details
  override fun initClick() {}
  override fun initEventAndView() {
    // -1 marks a missing id. The screen then skips both the toolbar setup and the request, so
    // nothing ever loads.
    if (intent.getIntExtra("id",-1) == -1) return
    findViewById<MyToolBar>(R.id.toolBar)
      .setTitleColor(R.color.hl_6x3)
      .setTitleSize(18)
      .setTitleText("问题解答")
      .setBackFinish()
    model.getAnswerBean(mContext,intent.getIntExtra("id",-1))
  }

  override fun initData() {
    model.ProblemSolvingBeans.observe(this, Observer {
          findViewById<TextView>(R.id.ActivityAnswerDetailsTlt).text = it.title
          findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null,it.content,"text/html","UTF-8",null)
        })
  }
}
