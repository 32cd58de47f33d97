/*
 * Sends three lessee reservation requests through the shared service and turns each response into
 * a LiveData update. Each method builds one chain: the service call, the scheduler and result
 * transformers from RxUtil, then a CommonSubscriber. Its _onNext fills a LiveData and its _onError
 * fills the inherited error LiveData. The subscriber then goes to addSubscribe. The list call
 * fills LessorNearbyBean, while cancel and agree both post to the inherited dataNull.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LesseeReservationBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * 租客出租需求接口
 */
class LesseeReservationMyVM():BaseModel() {

    //获取租客需求我提交的列表
    var LessorNearbyBean: MutableLiveData<List<LesseeReservationBean>> = MutableLiveData()
    /**
     * context must not be null, because the !! below throws NullPointerException before any
     * request is sent; member_id and status are passed to the service unchanged.
     */
    fun getLesseeSystemDynamicList(context: Context?,member_id:Int,status:Int){
        val flowable = api.createService().getLesseeReservation(member_id,status)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<LesseeReservationBean>>(context!!, true){
                override fun _onNext(list: List<LesseeReservationBean>) {
                    // Each response replaces the whole list rather than appending to it, so
                    // observers see only the latest result.
                    LessorNearbyBean.value = list
                }

                override fun _onError(code: Int, message: String) {
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        // The subscriber returned by subscribeWith is handed to addSubscribe from BaseModel.
        addSubscribe(flowable)
    }


    //租客-取消出租需求
    fun getLesseeCancelReservation(context: Context?,member_id:Int,id:Int){
        val flowable = api.createService().getLesseeCancelReservation(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true){
                override fun _onNext(list: List<NullBean>) {
                    // Cancel and agree both write dataNull, so an observer of that LiveData cannot
                    // tell from the value alone which of the two requests finished.
                    dataNull.value = list
                }

                override fun _onError(code: Int, message: String) {
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        addSubscribe(flowable)
    }


    //租客-同意出租需求
    fun getLesseeAgreeReservation(context: Context?,member_id:Int,id:Int){
        val flowable = api.createService().getLesseeAgreeReservation(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true){
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value = list
                }

                override fun _onError(code: Int, message: String) {
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        addSubscribe(flowable)
    }

}
