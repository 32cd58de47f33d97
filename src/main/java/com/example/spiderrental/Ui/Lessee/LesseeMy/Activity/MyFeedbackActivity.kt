/*
 * Collects free-text feedback and sends it through the view model's getfeedback together with the
 * stored user id. An empty box is rejected before any request is made. When dataNull emits, a
 * toast confirms success and the activity closes.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.MyFeedbackVM

class MyFeedbackActivity : BaseActivity<MyFeedbackVM>() {
    override fun GetClass(): Class<*> {
        return MyFeedbackVM::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("意见反馈")
            .setBackFinish()
    }

    override fun initData() {
        // Any emission, null included, counts as success, so a toast is shown and the screen
        // finishes.
        model.dataNull.observe(this, object : Observer<MutableList<NullBean>> {
            override fun onChanged(it: MutableList<NullBean>?) {
              ToastUtil.show("反馈成功")
                finish()
            }
        })
    }

    override fun initClick() {
        findViewById<TextView>(R.id.mTvFeedbackSubmit).setOnClickListener {
         // Only a zero-length entry is blocked, so input made only of spaces is still sent.
         if (findViewById<EditText>(R.id.mEtFeedbackMsg).text.length==0){
             ToastUtil.show("请输入内容")
             return@setOnClickListener
         }
            // SPCommon "id" falls back to -1 when no user id is stored.
            model.getfeedback(mContext,SPCommon.getInt("id",-1),findViewById<EditText>(R.id.mEtFeedbackMsg).text.toString())
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_my_feedback
    }
}
