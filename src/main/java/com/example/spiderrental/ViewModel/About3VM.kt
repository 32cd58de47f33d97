/*
 * Fetches an AboutBean from the service's parameterless about endpoint and exposes it through
 * AboutBeans. Failures become a BaseException with code and message, posted to BaseModel's error
 * LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AboutBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class About3VM:BaseModel() {
    /**
     * This holds the latest successful response; each new call overwrites it.
     */
    var AboutBeans = MutableLiveData<AboutBean>()

    /**
     * A null context throws at the !! below. The subscription is handed to addSubscribe from
     * BaseModel, and every call adds another one.
     */
    fun getDomesticServices(context: Context?){
        val flowable=api.createService().about
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :CommonSubscriber<AboutBean>(context!!){
                override fun _onNext(list: AboutBean) {
                    AboutBeans.value=list
                }

                override fun _onError(code: Int, message: String) {
                    var e=BaseException()
                    e.code=code
                    e.msg=message
                    error.value=e
                }

            })
        )
    }
}
