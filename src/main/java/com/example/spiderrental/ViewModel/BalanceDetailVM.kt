/*
 * Requests the list of BalanceDetailBean entries for a member_id and id pair and publishes it to
 * BalanceDetailBeans. Errors are wrapped in a BaseException with their code and message and go to
 * BaseModel's error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.BalanceDetailBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class BalanceDetailVM:BaseModel() {
    /**
     * Each successful response replaces the whole list rather than appending to it.
     */
    var BalanceDetailBeans = MutableLiveData<List<BalanceDetailBean>>()

    /**
     * Both ids are passed to the service unchanged and in the same order. A null context throws at
     * the !! below. Each call registers a new subscription through addSubscribe.
     */
    fun getBalanceDetails(context: Context?, member_id:Int,id:Int){
        val flowable=api.createService().getBalanceDetails(member_id, id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :CommonSubscriber<List<BalanceDetailBean>>(context!!){
                override fun _onNext(list: List<BalanceDetailBean>) {
                   BalanceDetailBeans.value=list
                }

                override fun _onError(code: Int, message: String) {
                val e=BaseException()
                    e.code=code
                    e.msg=message
                    error.value=e
                }

            })
        )
    }
}
