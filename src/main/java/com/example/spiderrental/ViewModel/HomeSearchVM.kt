/*
 * Fetches house types, province, city and area lists, and lessee listings from the service
 * returned by api.createService(), and publishes each result into a MutableLiveData field for a
 * screen to observe. Every method follows the same path: build the request, apply
 * RxUtil.rxSchedulerHelper() and then RxUtil.handleResult(), subscribe a CommonSubscriber, and
 * register that subscription through addSubscribe from BaseModel. A success goes to the method's
 * own field, and every failure is wrapped in a BaseException and posted to the error LiveData
 * inherited from BaseModel. The three listing queries all write LessorNearbyBean, so observers see
 * whichever of their responses arrives last.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class HomeSearchVM:BaseModel(){

     /**
      * Set only by getAllHouseType.
      */
     var AllHouseTypeBeans= MutableLiveData<AllHouseTypeBean>()
     /**
      * Province, city and area results are kept in three separate fields, so loading one level
      * never replaces the list held for another.
      */
     var ProvinceBeans= MutableLiveData<List<CityBean>>()
     var CityBeans= MutableLiveData<List<CityBean>>()
     var AreaBeans= MutableLiveData<List<CityBean>>()
     /**
      * Shared by getSearch, getHotSpotLessee and getMoreLessee. Each successful response replaces
      * the whole list rather than adding to it.
      */
     var LessorNearbyBean= MutableLiveData<List<LesseeHomeBean.ListBean>>()
    /**
     * The context must be non-null. The context!! in the subscriber's construction throws
     * NullPointerException after the request chain is built but before anything subscribes to it.
     */
    fun getAllHouseType(context: Context?){
        val flowable = api.createService().getAllHouseType()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :
            CommonSubscriber<AllHouseTypeBean>(context!!){
                override fun _onNext(list: AllHouseTypeBean) {
                   AllHouseTypeBeans.value=list
                }
                // Failures never reach AllHouseTypeBeans. Their code and message are copied into a
                // new BaseException and posted to error, which every method of this class shares.
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value=baseException
                }
            })
        )
    }

    fun getprovince(context: Context?){
        val flowable = api.createService().getprovince()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :
            CommonSubscriber<List<CityBean>>(context!!){
                override fun _onNext(list: List<CityBean>) {
                   ProvinceBeans.value=list
                }
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value=baseException
                }
            })
        )
    }
    /**
     * The id is passed unchanged to the service's getcity, and the result lands in CityBeans.
     */
    fun getcity(context: Context?,id:Int){
        val flowable = api.createService().getcity(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :
            CommonSubscriber<List<CityBean>>(context!!){
                override fun _onNext(list: List<CityBean>) {
                    CityBeans.value=list
                }
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value=baseException
                }
            })
        )
    }
    /**
     * Follows the same flow as getcity, but the id goes to getArea and the list lands in
     * AreaBeans.
     */
    fun getArea(context: Context?,id:Int){
        val flowable = api.createService().getArea(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :
            CommonSubscriber<List<CityBean>>(context!!){
                override fun _onNext(list: List<CityBean>) {
                   AreaBeans.value=list
                }
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value=baseException
                }
            })
        )
    }
    /**
     * Forwards every filter to getSearchLessee in the same order. Only money_di and money_gao may
     * be null. is_personal is the one filter that getMoreLessee does not send.
     */
    fun getSearch(context: Context?,page:Int, region :String, houes_type:String, apartment:String, money:String, houes_ren :String, dir:String, house_area:String,
                  money_di :String?,money_gao:String?,is_personal:String){
        val flowable = api.createService().getSearchLessee(page,region, houes_type, apartment, money, houes_ren, dir, house_area,
            money_di , money_gao,is_personal)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :
            CommonSubscriber<List<LesseeHomeBean.ListBean>>(context!!,true){
                override fun _onNext(list: List<LesseeHomeBean.ListBean>) {
                  LessorNearbyBean.value=list
                }
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value=baseException
                }
            })
        )
    }
    /**
     * Overwrites LessorNearbyBean just as getSearch does, so a hot-spot response replaces any
     * earlier search results.
     */
    fun getHotSpotLessee(context: Context?,id:String){
        val flowable = api.createService().getHotSpotLessee(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :
            CommonSubscriber<List<LesseeHomeBean.ListBean>>(context!!,true){
                override fun _onNext(list: List<LesseeHomeBean.ListBean>) {
                    LessorNearbyBean.value=list
                }
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value=baseException
                }
            })
        )
    }
    /**
     * Takes the same filters as getSearch except is_personal. Because the result replaces
     * LessorNearbyBean instead of being appended to it, any gathering of results across pages has
     * to happen in the observer.
     */
    fun getMoreLessee(context: Context?,page:Int, region :String, houes_type:String, apartment:String, money:String, houes_ren :String, dir:String, house_area:String,
                  money_di :String?,money_gao:String?){
        val flowable = api.createService().getMoreLessee(page,region, houes_type, apartment, money, houes_ren, dir, house_area,
            money_di , money_gao)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :
            CommonSubscriber<List<LesseeHomeBean.ListBean>>(context!!,true){
                override fun _onNext(list: List<LesseeHomeBean.ListBean>) {
                    LessorNearbyBean.value=list
                }
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value=baseException
                }
            })
        )
    }

    }
