/*
 * Loads pending contracts and requests SMS codes, exposing the results through LiveData. Each
 * method builds a request from the api service, passes it through the two RxUtil transformers, and
 * subscribes with a CommonSubscriber whose disposable is registered through addSubscribe. A
 * success sets a LiveData value. A failure is wrapped in a BaseException with its code and message
 * and set on the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.PendingContractBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

class ToBeDignedModel : BaseModel(){
    /**
     * Holds the latest pending-contract result. getData returns this same instance, so observing
     * either one is the same.
     */
    var data1 = MutableLiveData<PendingContractBean>()
    fun getData(): MutableLiveData<PendingContractBean> {
        return data1
    }
    /**待签署*/
    fun PendingContract(context: Context?, type: String, member_id: String, status: String) {
        // The argument order sent is member_id, type, status, which differs from the method's own
        // order of type, member_id, status.
        var FR: Flowable<PendingContractBean?> = api.createService().PendingContract(member_id, type, status)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult());
        // context!! throws on a null context before subscribing, so no request is made in that
        // case.
        addSubscribe(FR.subscribeWith(object : CommonSubscriber<PendingContractBean>(context!!, true) {
            override fun _onNext(list: PendingContractBean) {
                data1.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message
                error.value = e
            }
        }) as Disposable)
    }
    fun getCode(context: Context?, phone: String) {
        // The reply goes to the inherited dataNull rather than data1, so observers see SMS results
        // apart from contract results.
        var FR: Flowable<List<NullBean>?> = api.createService().SMS(phone)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult());
        addSubscribe(FR.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
            override fun _onNext(list: List<NullBean>) {
                dataNull.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message
                error.value = e
            }
        }) as Disposable)
    }
}
