/*
 * Loads a list of HomeTypeBean options into TypeBeans and forwards the arguments of
 * getRequestARefund to the matching service call, publishing that reply in the inherited dataNull
 * holder. Both methods run the same RxUtil transformers and CommonSubscriber chain. Both post
 * failures to error as a BaseException and register their disposable with addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class RefundAddVM :BaseModel(){


    var TypeBeans = MutableLiveData<List<HomeTypeBean>>()

    /**
     * type is passed straight to the service. Each reply replaces the whole TypeBeans list, so
     * only the most recently arrived list is kept.
     */
    fun getTypeBean(context: Context?,type:String){
        val disposable = api.createService().getTypeBean(type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<List<HomeTypeBean>>())
            .subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(context!!) {
                override fun _onNext(list: List<HomeTypeBean>) {
                    TypeBeans.value =list
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }


            })
        addSubscribe(disposable)
    }


    /**
     * refund_id and comment may be null and are handed on as they are. money and refund are plain
     * Strings that this method does not check.
     */
    fun getRequestARefund(context: Context?,member_id:Int,id:Int,refund_id:String?,money:String,refund:String ,comment:String? ){
        val disposable = api.createService().getRequestARefund(member_id,id,refund_id,money,refund,comment)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<List<NullBean>>())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value =list
                }

                // A failure leaves dataNull untouched, so observers only see this call's outcome
                // through error.
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(disposable)
    }
}
