/*
 * Loads lookup data and filtered listings for a map-based search screen, and publishes each result
 * through its own MutableLiveData field. Every public method takes the same path: it builds a
 * request from api.createService(), runs it through RxUtil.rxSchedulerHelper() and
 * RxUtil.handleResult(), subscribes a CommonSubscriber, and registers the subscription with
 * addSubscribe from BaseModel. A success overwrites one field. Every failure goes to the inherited
 * error holder as a BaseException, so an observer of error cannot tell which request failed. The
 * calls are independent, and if one method is called twice, the response that arrives last wins.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LesseeNearbyMapVM : BaseModel() {
    /**
     * Filled by getAreaBean from a region string. It is unrelated to AreaBeans below, which holds
     * CityBean items from getArea.
     */
    var AreaBeanMD = MutableLiveData<List<AreaBean>>()
    var AllHouseTypeBeans = MutableLiveData<AllHouseTypeBean>()
    /**
     * Holds only the page that getSearch returned most recently; earlier pages are replaced, not
     * appended.
     */
    var LessorNearbyBean = MutableLiveData<List<LesseeHomeBean.ListBean>>()
    /**
     * ProvinceBeans, CityBeans and AreaBeans are filled by three separate calls, and nothing here
     * chains them, so the caller chooses the id passed to getcity or getArea.
     */
    var ProvinceBeans = MutableLiveData<List<CityBean>>()
    var CityBeans = MutableLiveData<List<CityBean>>()
    var AreaBeans = MutableLiveData<List<CityBean>>()

    fun getAreaBean(
        context: Context?, region: String
    ) {
        val flowable = api.createService().getAreaBean(region)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        // If the caller passes null, context!! throws NullPointerException, so the request is
        // built but never subscribed, even though the parameter type allows null.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<AreaBean>>(context!!) {
            override fun _onNext(list: List<AreaBean>) {
                // Assigning value calls setValue, which Android allows only on the main thread;
                // observers receive the whole list in a single update.
                AreaBeanMD.value = list
            }

            override fun _onError(code: Int, message: String) {
                // Packs the code and message into a fresh BaseException; every method in this
                // class repeats this pattern.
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
    /**
     * 获取搜索的结果的出租列表
     */
    fun getSearch(
        context: Context?,
        page: Int,
        region: String,
        houes_type: String,
        apartment: String,
        money: String,
        houes_ren: String,
        dir: String,
        house_area: String?,
        money_di: String?,
        money_gao: String?,
        is_personal: String,

        ) {
        // The arguments are positional and mostly String, so they must stay in the order the
        // service method declares; a swap still compiles but silently sends the wrong filters.
        // house_area, money_di and money_gao may be null and are passed on unchanged.
        val flowable =
            api.createService().getSearchLessee(
                page,
                region,
                houes_type,
                apartment,
                money,
                houes_ren,
                dir,
                house_area,
                money_di,
                money_gao,
                is_personal
            )
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        // Unlike the other subscribers in this class, this one passes true as the second
        // CommonSubscriber argument.
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<List<LesseeHomeBean.ListBean>>(context!!, true) {
            override fun _onNext(list: List<LesseeHomeBean.ListBean>) {
                // A result for page 2 replaces the page 1 list here, so any collecting across
                // pages has to happen in the observer.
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
    fun getprovince(context: Context?) {
        val flowable = api.createService().getprovince()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
            override fun _onNext(list: List<CityBean>) {
                ProvinceBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

        }))
    }
    fun getcity(context: Context?,id: Int) {
        val flowable = api.createService().getcity(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
            override fun _onNext(list: List<CityBean>) {
                CityBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

        }))
    }
    /**
     * The result goes to AreaBeans as CityBean items, not to AreaBeanMD.
     */
    fun getArea(context: Context?,id: Int) {
        val flowable = api.createService().getArea(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<CityBean>>(context!!) {
            override fun _onNext(list: List<CityBean>) {
                AreaBeans.value = list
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
