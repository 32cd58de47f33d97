/*
 * Requests a list of ImgText items through setAddressListMsg with the fixed argument "123" and
 * exposes the result as LiveData. Failures become a BaseException on the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class Main2ViewModel : BaseModel() {
    var data1 = MutableLiveData<List<ImgText>>()
    /**
     * Returns data1 itself, so writes through data reach the same holder.
     */
    val data:MutableLiveData<List<ImgText>>
    get() = data1
    /**
     * Takes only a context, so the caller cannot change the request argument.
     */
    fun aaa(context: Context?) {
        val flowable = api.createService().setAddressListMsg("123")
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<ImgText>>(context!!) {
            override fun _onNext(list: List<ImgText>) {
                data1.value = list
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
