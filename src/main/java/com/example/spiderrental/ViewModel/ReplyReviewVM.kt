/*
 * Sends a reply to a review and reports the outcome through the inherited fields of BaseModel. A
 * successful call puts the returned NullBean list into dataNull, while a failure's code and
 * message are copied into a BaseException and assigned to error.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * 回复评价
 */
class ReplyReviewVM : BaseModel() {

    fun ReplyReview(
        mContext: Context?,
        member_id: Int,
        user_id: Int,
        id: String, comment: String
    ) {
        // mContext is force-unwrapped while the subscriber is being built, so a null context
        // throws NullPointerException before subscribeWith runs. The four arguments reach the
        // service in the order they were received.
        val disposable = api.createService().ReplyReview(member_id,user_id,id,comment)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(mContext!!,true) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value = baseException
                }
            })
        // The disposable is handed to BaseModel through addSubscribe, so this request is tracked
        // by the model's own subscription handling rather than left unreferenced.
        addSubscribe(disposable)
    }
}
