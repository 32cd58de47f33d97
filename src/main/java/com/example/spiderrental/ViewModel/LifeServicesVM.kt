/*
 * Fetches the life-service entries by calling getDomesticServices with the fixed category "life"
 * and stores the list in LessorBankListBeans. Failures go to the inherited error LiveData as a
 * BaseException with code and msg.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LifeServicesBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LifeServicesVM:BaseModel(){

    var LessorBankListBeans=MutableLiveData<List<LifeServicesBean>>()

    /**
     * Takes no category argument: every call requests the same "life" list and replaces the
     * previous value.
     */
    fun getAgreement(context: Context?){
        val flowable = api.createService().getDomesticServices("life")
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<List<LifeServicesBean>>(context!!) {
            override fun _onNext(list: List<LifeServicesBean>) {
                LessorBankListBeans.value=list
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
