/*
 * Loads a RentBillBean into data1 and calls getRemindToPayRent, publishing that List<NullBean>
 * reply in the inherited dataNull holder. Both calls use the same RxUtil and CommonSubscriber
 * chain and register their disposable with addSubscribe. A failure in either becomes a
 * BaseException in the shared error holder.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.RentBillBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class RentBillVM :BaseModel(){

    var data1 = MutableLiveData<RentBillBean>()


    /**
     * member_id is a String here, while getRemindToPayRent takes it as an Int. Callers holding one
     * form must convert it for the other call.
     */
    fun getRentBill(context: Context?,member_id:String,type:String) {
        val disposable =api.createService().getRentBill(member_id, type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<RentBillBean>())
            .subscribeWith(object : CommonSubscriber<RentBillBean>(context!!) {
                override fun _onNext(list: RentBillBean) {
                    data1.value =list
                }

                // error is shared with getRemindToPayRent, so an observer cannot tell from the
                // holder alone which of the two calls failed. Only the code and message
                // distinguish them.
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
     * A failed call leaves dataNull at its previous value rather than clearing it.
     */
    fun getRemindToPayRent(context: Context?,member_id:Int,id:Int) {
        val disposable =api.createService().getRemindToPayRent(member_id, id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<List<NullBean>>())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value =list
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

}
