/*
 * Loads two independent pieces of the headline screen: getHomeClass publishes a HeadlinesBean on
 * headlines and getBanner publishes a banner list on Banners. The two requests share no state
 * except the inherited error LiveData, so they can run in either order or together, and a failure
 * in one leaves the other's LiveData untouched.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.Banner
import com.example.spiderrental.Bean.HeadlinesBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class HeadlineVM : BaseModel() {
    var headlines = MutableLiveData<HeadlinesBean>()
    var Banners = MutableLiveData<List<Banner>>()
    //展示数据
    fun getHomeClass(context: Context?) {
        val disposable = api.createService().getHomeClass().compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<HeadlinesBean>(context!!) {
                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    // setValue is used rather than postValue, so this callback and _onNext must be
                    // delivered on the main thread.
                    error.setValue(exception)
                }

                override fun _onNext(list: HeadlinesBean) {
                    headlines.setValue(list)
                }
            })
        addSubscribe(disposable)
    }
    //展示轮播图
    fun getBanner(context: Context?) {
        // The banner request always sends the fixed string "2" as its only argument.
        val disposable = api.createService().getBanner("2").compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<Banner>>(context!!) {
                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.setValue(exception)
                }

                override fun _onNext(list: List<Banner>) {
                    Banners.setValue(list)
                }
            })
        addSubscribe(disposable)
    }
}
