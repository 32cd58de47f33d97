/*
 * Drives a paged list of viewing appointments and the two answers a user can give to one.
 * getHomeRecommend fetches one page, filtered by status, into HomeRecommend. getAgreeToAppointment
 * and getRejectAnAppointment each send a decision for an appointment id. Accepting and rejecting
 * both report success through the same inherited dataNull field, so an observer must remember
 * which action it started. Failures from all three calls become a BaseException in the inherited
 * error field.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.ReservationBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * 预约看房
 */
class ReservationVM : BaseModel() {
    /**
     * Holds the ReservationBean list from the latest page only; a new page replaces the value, so
     * any accumulation across pages is left to the observer.
     */
    var HomeRecommend: MutableLiveData<List<ReservationBean>> = MutableLiveData()

    fun getHomeRecommend(mContext: Context?, member_id: Int, status: Int, page: Int) {
        // Unlike the calls in ReservationHouseVM, every subscriber in this class is built with the
        // context alone, so CommonSubscriber's default is used for its second parameter.
        val disposable = api.createService().getMakeAnAppointmentForMe(member_id, status, page)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<ReservationBean>>(mContext!!) {
                override fun _onNext(list: List<ReservationBean>) {
                    HomeRecommend.value = list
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

    fun getAgreeToAppointment(
        mContext: Context?,
        member_id: Int,
        id: Int
    ) {
        val disposable =
            api.createService().getAgreeToAppointment(member_id, id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<NullBean>>(mContext!!) {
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

    fun getRejectAnAppointment(
        mContext: Context?,
        member_id: Int,
        id: Int
    ) {
        // Has the same shape as getAgreeToAppointment and differs only in the service endpoint. If
        // the reply handling changes, keep the two in step, since both write to dataNull.
        val disposable =
            api.createService().getRejectAnAppointment(member_id, id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<NullBean>>(mContext!!) {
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
