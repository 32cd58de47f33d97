/*
 * Fetches one member's balance and publishes it through lessorBalanceBean, with failures routed to
 * the inherited error LiveData; the subscriber is passed to addSubscribe once the chain is built.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorBalanceBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * 出租人余额
 */
class LessorBalanceVM():BaseModel() {
    var lessorBalanceBean: MutableLiveData<LessorBalanceBean> = MutableLiveData()

    //我的余额接口
    fun getBalance(context: Context?,member_id:Int){
        // A null context fails at the !! with NullPointerException before the request starts; the
        // result is a single LessorBalanceBean, not a list.
        val flowable= api.createService().getBalance(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<LessorBalanceBean>(context!!){
                override fun _onNext(list: LessorBalanceBean) {
                    // The parameter is named list but holds one bean, and each response overwrites
                    // the previous balance.
                    lessorBalanceBean.value=list
                }

                override fun _onError(code: Int, message: String) {
                    // Failures go to the shared error LiveData with the server code and message,
                    // not to lessorBalanceBean.
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        addSubscribe(flowable)
    }
}
