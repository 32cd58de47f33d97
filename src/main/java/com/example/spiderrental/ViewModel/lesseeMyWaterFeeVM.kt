package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LeesseeMyWaterFeeBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class lesseeMyWaterFeeVM : BaseModel() {

    /**
     * Holds the latest page of water-fee records from getLesseeSystemDynamicList; each successful
     * call replaces the whole list rather than appending to it.
     */
    var lessorNearbyBean = MutableLiveData<List<LeesseeMyWaterFeeBean>>()

    /**
     * Requests one page of records for member_id filtered by status, passing all three values
     * straight to the service call.
     */
    fun getLesseeSystemDynamicList(context: Context?,member_id :Int,status : Int,page : Int) {
        val info = api.createService().getLesseeMyWaterFee(member_id,status,page)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        // The non-null assertion on context throws NullPointerException when a null Context is
        // passed, before any subscription is made.
        addSubscribe(info.subscribeWith(object : CommonSubscriber<List<LeesseeMyWaterFeeBean>>(context!!, true) {
            override fun _onNext(list: List<LeesseeMyWaterFeeBean>) {
                lessorNearbyBean.value = list
            }

            // Wraps the failure code and message in a BaseException and publishes it through the
            // inherited error field, so observers handle both requests' errors in one place.
            override fun _onError(code: Int, message: String) {
                var mException = BaseException()
                mException.code = code
                mException.msg = message
                error.value = mException
            }
        }))
    }

    fun getLesseeCancelMyWaterFee(context: Context?,member_id :Int,id : Int) {
        val info = api.createService().getLesseeCancelMyWaterFee(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        // Cancelling follows the same subscribe and error pattern, but its result goes to the
        // inherited dataNull field instead of lessorNearbyBean.
        addSubscribe(info.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true) {
            override fun _onNext(list: List<NullBean>) {
                dataNull.value = list
            }

            override fun _onError(code: Int, message: String) {
                var mException = BaseException()
                mException.code = code
                mException.msg = message
                error.value = mException
            }
        }))
    }
}
