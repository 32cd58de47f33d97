/*
 * Requests the HomeTypeBean entries for a given type string through the shared RxUtil pipeline,
 * and records failures in the inherited error field as a BaseException.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * 租房页面
 */
class SearchRentVM : BaseModel() {
    fun getTypeBean(mContext: Context?, type:String) {
        // type is passed straight to the service, and the !! on mContext rejects a null context
        // before any subscription is made.
        val disposable = api.createService().getTypeBean(type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(mContext!!) {
                override fun _onNext(list: List<HomeTypeBean>) {
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value = baseException
                }
            })
        addSubscribe(disposable)
    }
}
