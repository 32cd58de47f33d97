/*
 * Requests six kinds of data from the api service and writes each into its own LiveData field.
 * Every method builds its request from api.createService(), composes it with
 * RxUtil.rxSchedulerHelper() and RxUtil.handleResult(), subscribes a CommonSubscriber, and
 * registers it with addSubscribe from BaseModel. A success writes only that method's own field,
 * while any failure becomes a BaseException on the inherited error LiveData that all six methods
 * share. getcity and getArea take only an id and do not depend on getprovince in code, so any call
 * order works.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorMapVM: BaseModel() {
    /**
     * AreaBeanMD holds the AreaBean results from getAreaBean, while AreaBeans below holds the
     * CityBean results from getArea. The similar names refer to different responses.
     */
    var AreaBeanMD: MutableLiveData<List<AreaBean>> = MutableLiveData()
    var AllHouseTypeBeans: MutableLiveData<AllHouseTypeBean> = MutableLiveData()
    var LessorNearbyBean: MutableLiveData<List<HomeRecommendBean.ListBean>> = MutableLiveData()
    /**
     * ProvinceBeans, CityBeans and AreaBeans all carry List<CityBean>, so only the field that
     * emits tells observers which request produced a list.
     */
    var ProvinceBeans: MutableLiveData<List<CityBean>> = MutableLiveData()
    var CityBeans: MutableLiveData<List<CityBean>> = MutableLiveData()
    var AreaBeans: MutableLiveData<List<CityBean>> = MutableLiveData()

    fun getAreaBean(context: Context?, region: String) {
        addSubscribe(api
                .createService()
                .getAreaBean(region)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<AreaBean>>(context!!) {
                    override fun _onNext(list: List<AreaBean>) {
                        AreaBeanMD.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        // A new error object is created for each failure and copies only code and
                        // message, so observers of error cannot tell which of the six requests
                        // failed.
                        error.setValue(e)
                    }
                }))
    }

    fun getAllHouseType(context: Context?) {
        addSubscribe(api
                .createService()
                .allHouseType
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<AllHouseTypeBean>(context!!) {
                    override fun _onNext(list: AllHouseTypeBean) {
                        AllHouseTypeBeans.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        error.setValue(e)
                    }
                }))
    }

    /**
     * area_id, money_di and money_gao are nullable and forwarded as they are. Every other filter
     * is a non-null String, and a null is always inserted as the seventh argument, between dir and
     * area_id.
     */
    fun getSearch(context: Context?, region: String, houes_type: String, apartment: String, money: String, houes_ren: String, dir: String,
                  area_id: String?, money_di: String?, money_gao: String?, page: Int) {
        addSubscribe(api
                .createService()
                .getSearch(region, houes_type, apartment, money, houes_ren, dir, null, area_id, money_di, money_gao, page)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<HomeRecommendBean.ListBean>>(context!!, true) {
                    override fun _onNext(list: List<HomeRecommendBean.ListBean>) {
                        // Each page replaces the previous value rather than appending, so an
                        // observer that shows several pages must collect them itself. For example,
                        // calling with page 1 and then page 2 leaves only page 2's list in
                        // LessorNearbyBean.
                        LessorNearbyBean.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        error.setValue(e)
                    }
                }))
    }

    fun getprovince(context: Context?) {
        addSubscribe(api
                .createService()
                .getprovince()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
                    override fun _onNext(list: List<CityBean>) {
                        // LiveData.setValue must be called on the main thread, so _onNext has to
                        // be delivered there.
                        ProvinceBeans.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        error.setValue(e)
                    }
                }))
    }

    fun getcity(context: Context?, id: Int) {
        addSubscribe(api
                .createService()
                .getcity(id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
                    override fun _onNext(list: List<CityBean>) {
                        CityBeans.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        error.setValue(e)
                    }
                }))
    }

    fun getArea(context: Context?, id: Int) {
        addSubscribe(api
                .createService()
                .getArea(id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
                    override fun _onNext(list: List<CityBean>) {
                        AreaBeans.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        error.setValue(e)
                    }
                }))
    }
}
