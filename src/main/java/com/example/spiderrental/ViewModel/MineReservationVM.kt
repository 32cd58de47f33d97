/*
 * Loads a member's appointments and cancels one. Both calls go through api.createService() with
 * the RxUtil.rxSchedulerHelper() and RxUtil.handleResult() transformers and are registered with
 * addSubscribe. The list lands in HomeRecommend, the cancel reply in getDataNull(), and failures
 * in the inherited error LiveData as a BaseException.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.MineReservationBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class MineReservationVM:BaseModel(){

    var HomeRecommend = MutableLiveData<List<MineReservationBean>>()



    //我的预约
    fun getHomeRecommend(context: Context?,member_id:Int,status:Int,page:Int){
        // The page number is forwarded as given, and the reply replaces HomeRecommend whole, so
        // earlier pages are not kept here.
        val api = api.createService().getMyMyAppointment(member_id,status,page).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        // The subscriber is typed Any, so the list type is recovered by the cast in _onNext.
        addSubscribe(api.subscribeWith(object : CommonSubscriber<Any>(context!!){
            override fun _onNext(t: Any?) {
               // The cast checks only that t is a List, not the element type, so a wrong item type
               // fails only when an item is read; a null t makes the cast throw.
               _onNext(t as List<MineReservationBean>)
            }

            protected fun _onNext(list: List<MineReservationBean>) {
                HomeRecommend.value = list
            }

            override fun _onError(code: Int, message: String) {
                val ex = BaseException()
                ex.code = code
                ex.msg = message
                error.value = ex
            }

        }))
    }
    //取消预约
    fun getCancelAppointment(context: Context?,id:Int,member_id:Int){
        // This method takes id before member_id, the reverse of the other methods, and passes them
        // to the service in that order.
        val api = api.createService().getCancelAppointment(id,member_id).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!){
            override fun _onNext(list: List<NullBean>) {
                getDataNull().value = list
            }

            override fun _onError(code: Int, message: String) {
                val ex = BaseException()
                ex.code = code
                ex.msg = message
                error.value = ex
            }

        }))
    }

}
