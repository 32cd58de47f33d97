/*
 * Backs a house-appointment screen with two independent requests. One loads a house's details into
 * listingDetailsBean; the other books a viewing and puts the server's NullBean list reply into the
 * inherited dataNull. Both build the service call, apply the two RxUtil transformers, subscribe,
 * and on failure copy the code and message into a BaseException assigned to the inherited error
 * field. The calls share no state with each other, so either can be made first.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.lesseeHouseDetailsBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * 预约租客房源
 */
class ReservationHouseVM : BaseModel() {
    /**
     * Holds the latest details result; each successful load replaces the previous value and does
     * not merge with it.
     */
    var listingDetailsBean: MutableLiveData<lesseeHouseDetailsBean> = MutableLiveData()

    fun getLesseeHomeData(mContext: Context?, id: Int, member_id: Int) {
        val disposable = api.createService().getLesseeHomeData(id,member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<lesseeHouseDetailsBean>(mContext!!,true) {
                override fun _onNext(list: lesseeHouseDetailsBean) {
                    listingDetailsBean.value = list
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

    fun getMakeAnAppointment(
        mContext: Context?, member_id: Int, id: Int,
        user_id: Int, username: String, mobile: String, time: String
    ) {
        // username, mobile and time are forwarded exactly as received with no checking here, so
        // any format the server expects for time has to be produced by the caller.
        val disposable =
            api.createService().getMakeAnAppointment(member_id, id, user_id, username, mobile, time)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<NullBean>>(mContext!!,true) {
                    override fun _onNext(list: List<NullBean>) {
                        dataNull.value = list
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
