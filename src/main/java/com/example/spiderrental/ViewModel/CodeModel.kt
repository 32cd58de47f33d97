/*
 * Requests an SMS verification code for a phone number. A success is reported through the
 * inherited dataNull, and a failure as a BaseException on the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil
import io.reactivex.Flowable

class CodeModel : BaseModel() {
    var data1 = MutableLiveData<List<ImgText>>()

    /**
     * Returns the data1 instance itself, so callers observe, and may write, the same LiveData.
     */
    fun getData(): MutableLiveData<List<ImgText>> {
        return data1
    }

    //获取验证码
    fun login(context: Context?,phone: String) {
        val flowable = api.createService().SMS(phone)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
                as Flowable<List<NullBean>>
        // context must be non-null; the !! throws before the subscription is made.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

            override fun _onNext(list: List<NullBean>) {
                dataNull.value = list
            }
        })
            )
    }

}
