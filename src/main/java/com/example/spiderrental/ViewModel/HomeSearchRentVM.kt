/*
 * Backs the rental search screen with seven requests: one loads house-type tags, three load
 * listing results, and three load region lists. Every method builds a service call, composes the
 * two RxUtil steps, subscribes with a CommonSubscriber and registers the disposable through
 * addSubscribe; each success is written to one LiveData and each failure becomes a BaseException
 * on the inherited error LiveData. getSearch, getMore and getHotSpot all write the same
 * LessorNearbyBean, while getprovince, getcity and getArea each have their own LiveData. The class
 * itself does not chain the region calls; the caller supplies each id.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class HomeSearchRentVM : BaseModel() {
    var AllHouseTypeBeans = MutableLiveData<AllHouseTypeBean>()
    /**
     * Shared by getSearch, getMore and getHotSpot: whichever response arrives last is what
     * observers see, and nothing records which call produced it.
     */
    var LessorNearbyBean = MutableLiveData<List<HomeRecommendBean.ListBean>>()
    /**
     * Province, city and area results are kept in separate LiveData so loading one level never
     * overwrites another.
     */
    var ProvinceBeans = MutableLiveData<List<CityBean>>()
    var CityBeans = MutableLiveData<List<CityBean>>()
    var AreaBeans = MutableLiveData<List<CityBean>>()

    //全部户型标签
    fun getAllHouseType(context: Context?) {
        val disposable = api.createService().getAllHouseType()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<AllHouseTypeBean>(context!!) {
                    override fun _onError(code: Int, message: String) {
                        val exception = BaseException()
                        exception.code = code
                        exception.msg = message
                        // setValue rather than postValue means these callbacks must be delivered
                        // on the main thread.
                        error.setValue(exception)
                    }
                    override fun _onNext(list: AllHouseTypeBean) {
                        AllHouseTypeBeans.setValue(list)
                    }
                })
        addSubscribe(disposable)
    }
    //筛选条件展示
    fun getSearch(
            context: Context?,
            region: String,
            houes_type: String,//户型
            apartment: String,
            money: String,//区间
            houes_ren: String,//人数
            dir: String,
            is_personal: String,
            area_id: String,
            money_di: String?,
            money_gao: String?,
            page: Int
    ) {
        // All eleven filter values are forwarded unchanged and in this order; money_di and
        // money_gao may be null and are passed through as null, and page is sent as-is with no
        // bounds check here.
        val disposable = api.createService().getSearch(region, houes_type, apartment, money, houes_ren, dir, is_personal, area_id, money_di, money_gao, page)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<HomeRecommendBean.ListBean>>(context!!,true) {
                    override fun _onError(code: Int, message: String) {
                        val exception = BaseException()
                        exception.code = code
                        exception.msg = message
                        error.setValue(exception)
                    }
                    override fun _onNext(list: List<HomeRecommendBean.ListBean>) {
                        // setValue replaces the list, so if page 2 arrives it replaces page 1; a
                        // screen that shows several pages must keep its own accumulated list.
                        LessorNearbyBean.setValue(list)
                    }
                })
        addSubscribe(disposable)
    }
    //更多展示
    fun getMore(
            context: Context?,
            region: String,
            houes_type: String,//户型
            apartment: String,
            money: String,//区间
            houes_ren: String,//人数
            dir: String,
            is_personal: String,
            area_id: String,
            money_di: String?,
            money_gao: String?,
            page: Int
    ) {
        // getMore takes the same parameters as getSearch and sends them to a different service
        // method, getMore, in the same order.
        val disposable = api.createService().getMore(region, houes_type, apartment, money, houes_ren, dir, is_personal, area_id, money_di, money_gao, page)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<HomeRecommendBean.ListBean>>(context!!,true) {
                    override fun _onError(code: Int, message: String) {
                        val exception = BaseException()
                        exception.code = code
                        exception.msg = message
                        error.setValue(exception)
                    }

                    override fun _onNext(list: List<HomeRecommendBean.ListBean>) {
                        LessorNearbyBean.setValue(list)
                    }
                })
        addSubscribe(disposable)
    }


    //热点城市搜索
    fun getHotSpot(context: Context?, id: String) {
        // getHotSpot takes a String id, unlike getcity and getArea, which take Int ids.
        val disposable = api.createService().getHotSpot(id).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<HomeRecommendBean.ListBean>>(context!!,true) {
                    override fun _onError(code: Int, message: String) {
                        val exception = BaseException()
                        exception.code = code
                        exception.msg = message
                        error.setValue(exception)
                    }
                    override fun _onNext(list: List<HomeRecommendBean.ListBean>) {
                        LessorNearbyBean.setValue(list)
                    }
                })
        addSubscribe(disposable)
    }

    //省份
    fun getprovince(context: Context?) {
        // Sends no argument, so each call makes the same request.
        val disposable = api.createService().getprovince()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
                    override fun _onError(code: Int, message: String) {
                        val exception = BaseException()
                        exception.code = code
                        exception.msg = message
                        error.setValue(exception)
                    }

                    override fun _onNext(list: List<CityBean>) {
                        ProvinceBeans.setValue(list)
                    }
                })
        addSubscribe(disposable)
    }

    //城市
    fun getcity(context: Context?, id: Int) {
        // Only CityBeans changes here; AreaBeans keeps whatever it held before, so a stale area
        // list remains visible until getArea is called again.
        val disposable = api.createService().getcity(id).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
                    override fun _onError(code: Int, message: String) {
                        val exception = BaseException()
                        exception.code = code
                        exception.msg = message
                        error.setValue(exception)
                    }

                    override fun _onNext(list: List<CityBean>) {
                        CityBeans.setValue(list)
                    }
                })
        addSubscribe(disposable)
    }
    //区县
    fun getArea(context: Context?, id: Int) {
        // Each call replaces AreaBeans entirely; calling getArea twice quickly leaves whichever
        // response completed last.
        val disposable = api.createService().getArea(id).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
                    override fun _onError(code: Int, message: String) {
                        val exception = BaseException()
                        exception.code = code
                        exception.msg = message
                        error.setValue(exception)
                    }

                    override fun _onNext(list: List<CityBean>) {
                        AreaBeans.setValue(list)
                    }
                })
        addSubscribe(disposable)
    }

}
