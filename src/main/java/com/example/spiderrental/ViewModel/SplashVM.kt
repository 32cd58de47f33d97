/*
 * Fetches the app configuration for the launch screen with no request arguments. The resulting
 * ConfigBean is exposed through ConfigBeans, and failures are reported as a BaseException in the
 * inherited error field.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ConfigBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * 启动页配置
 */
class SplashVM : BaseModel() {
    /**
     * Created with no initial value, so an observer attached early receives nothing until
     * getConfig succeeds. After a failure the field keeps whatever it held before.
     */
    var ConfigBeans: MutableLiveData<ConfigBean> = MutableLiveData()

    fun getConfig(mContext: Context?) {
        // The context is force-unwrapped, so calling this with a null context throws
        // NullPointerException instead of making the request.
        val disposable = api.createService().getConfig()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<ConfigBean>(mContext!!) {
                override fun _onNext(list: ConfigBean) {
                    ConfigBeans.value = list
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
