/*
 * Fetches one page of a member's credit score data and publishes it through LessorIntegralBean;
 * failures become a BaseException on the inherited error, and the subscriber goes to addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorCreditBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * 我的信用分
 */
class LessorCreditVM() : BaseModel() {
    var LessorIntegralBean: MutableLiveData<LessorCreditBean> = MutableLiveData()
    /**
     * The response is one LessorCreditBean per page, not a list, and each one replaces the
     * previous value; a null context throws at the !! before any request.
     */
    fun getLessorCreditScore(context:Context?,member_id:Int,page:Int) {
        val flowable = api.createService().getLessorCreditScore(member_id,page)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<LessorCreditBean>(context!!){
                override fun _onNext(list: LessorCreditBean) {
                    LessorIntegralBean.value=list
                }

                override fun _onError(code: Int, message: String) {
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        addSubscribe(flowable)
    }
}
