/*
 * Fetches listings near a longitude and latitude with filters, plus the house-type lookup, and
 * publishes each result to a MutableLiveData field. Both methods build a request through
 * api.createService(), apply the two RxUtil transformers, subscribe a CommonSubscriber and
 * register it with addSubscribe. A failure from either goes to the shared inherited error as a
 * BaseException.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LesseeNearbyVM : BaseModel() {

    /**
     * Each getLessorCollection result replaces this value rather than appending to it, so only the
     * latest page is held.
     */
    var LessorNearbyBean = MutableLiveData<List<LesseeHomeBean.ListBean>>()
    var AllHouseTypeBeans = MutableLiveData<AllHouseTypeBean>()

    fun getLessorCollection(
        context: Context?, page: Int, lng: String, lat: String,houes_type: String,apartment: String,money: String,houes_ren: String,dir: String,is_personal: String?,money_di: String?,money_gao: String?,house_area: String
    ) {
        // The twelve arguments are positional and mostly String, so their order must match
        // getNearbyLessee exactly. That order differs from the search call in LesseeNearbyMapVM:
        // is_personal comes before the price bounds and house_area comes last.
        val flowable = api.createService().getNearbyLessee(page,lng,lat,houes_type,apartment,money,houes_ren,dir,is_personal,money_di,money_gao,house_area)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        // A null context throws NullPointerException here. As in the map search, true is passed as
        // the second CommonSubscriber argument.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<LesseeHomeBean.ListBean>>(context!!,true) {
            override fun _onNext(list: List<LesseeHomeBean.ListBean>) {
                LessorNearbyBean.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

        }))
    }

    fun getAllHouseType(
        context: Context?
    ) {
        val flowable = api.createService().getAllHouseType()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<AllHouseTypeBean>(context!!) {
            override fun _onNext(list: AllHouseTypeBean) {
                AllHouseTypeBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

        }))
    }

}
