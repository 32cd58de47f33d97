/*
 * Fetches one headline's details by its Int id and publishes the result on headlines, or a
 * BaseException carrying the failure code and message on the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.HeadlineDetailsBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class HeadlineDetailsVM : BaseModel() {
    var headlines = MutableLiveData<HeadlineDetailsBean>()

    //展示数据
    fun getHomeClass(context: Context?, id: Int) {
        val disposable = api.createService().getHeadLinesView(id).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<HeadlineDetailsBean>(context!!) {
                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.setValue(exception)
                }

                override fun _onNext(list: HeadlineDetailsBean) {
                    // Each successful call replaces the previous value rather than merging with
                    // it.
                    headlines.setValue(list)
                }
            })
        addSubscribe(disposable)
    }
}
