/*
 * Loads one page of reviews for a member into LessorReviewBean, filtered by an integer type. It
 * uses the same request, transform and subscribe pattern as the other view models and reports
 * failures through the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorReviewBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorReviewVm:BaseModel(){
    var LessorReviewBean=MutableLiveData<List<LessorReviewBean>>()
    /**
     * Each page replaces the previous list rather than appending to it, so a caller paging through
     * results must collect them itself.
     */
    fun MyReview(context: Context?,member_id:Int,type:Int,page:Int){
        val flowable = api.createService().MyReview(member_id,type,page)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<List<LessorReviewBean>>(context!!,true) {
            override fun _onNext(list: List<LessorReviewBean>) {
                LessorReviewBean.value=list
            }
            override fun _onError(code: Int, message: String) {
                error.value= BaseException().apply {
                    this.code =code
                    this.msg =message
                }
            }
        }));
    }

}
