/*
 * Loads an AboutBean from the service's about endpoint and stores it in AboutBeans. If the request
 * fails, the error code and message are wrapped in a BaseException and set on BaseModel's error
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

class AboutVM : BaseModel() {
    /**
     * Only successful results are written here; errors go to the inherited error instead.
     */
    var AboutBeans = MutableLiveData<AboutBean>()

    /**
     * context is forced non-null with !!, so passing null throws. Each invocation issues a fresh
     * request and registers its subscription via addSubscribe.
     */
    fun getDomesticServices(context: Context?) {
        var flowable = api.createService().about
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object : CommonSubscriber<AboutBean>(context!!) {
                override fun _onNext(list: AboutBean) {
                    AboutBeans.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val e = BaseException()
                    e.code = code
                    e.msg = message
                    error.value = e
                }

            })
        )
    }
}
