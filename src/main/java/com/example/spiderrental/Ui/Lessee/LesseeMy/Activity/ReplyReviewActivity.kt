/*
 * Lets the user write a reply to a review and submits it through ReplyReviewVM. The review's id
 * and user_id come from the launching intent and the text comes from ReviewMsg. The screen closes
 * once getDataNull emits.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.ReplyReviewVM
import kotlinx.android.synthetic.main.activity_reply_review.*

//添加回复点评
class ReplyReviewActivity : BaseActivity<ReplyReviewVM>() {
    override fun getLayoutId() = R.layout.activity_reply_review
    override fun GetClass() = ReplyReviewVM::class.java
    override fun initEventAndView() {
        if (intent.getIntExtra("id", -1)==-1){
            return
        }
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("回复点评").setBackFinish()
    }

    override fun initClick() {
        mTvReplyReview.setOnClickListener {
            val Msg=ReviewMsg.text
            if(Msg.isEmpty()){
                ToastUtil.show("请输入点评回复")
                return@setOnClickListener
            }
            // Sends the int stored under "id" in SPCommon, the intent's user_id, the intent's id
            // as a string, and the typed reply.
            model.ReplyReview(mContext,SPCommon.getInt("id",-1),
                intent.getIntExtra("user_id", -1),
                intent.getIntExtra("id", -1).toString(),ReviewMsg.text.toString())
        }
    }

    override fun initData() {
        // Any emission counts as success, so the toast shows and the screen finishes.
        model.getDataNull().observe(this, Observer<List<NullBean>> {
            ToastUtil.show("回复成功")
            finish()
        })
    }
}
