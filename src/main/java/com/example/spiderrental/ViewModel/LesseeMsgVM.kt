/*
 * Loads four separate feeds for a member's message views, each into its own LiveData field. Each
 * method takes member_id as an Int, composes RxUtil.rxSchedulerHelper() then
 * RxUtil.handleResult(), and subscribes a CommonSubscriber that is built with an extra true
 * argument. Both listing dynamics calls pass a fixed 1 as the second argument. All four report
 * failures the same way, as a BaseException posted to the error LiveData inherited from BaseModel,
 * so one observer of error covers every request here.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LesseeListingDynamicsBean1
import com.example.spiderrental.Bean.ListingDynamicsBean1
import com.example.spiderrental.Bean.NewsBean
import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LesseeMsgVM : BaseModel() {
     /**
      * Filled by getListingsdynamic.
      */
     var listingDynamicsBean=MutableLiveData<LesseeListingDynamicsBean1>()

    /**
     * Filled by getListingsdynamic1, which uses a different endpoint and bean type from
     * listingDynamicsBean.
     */
    var ListingDynamicsBeans=MutableLiveData<ListingDynamicsBean1>()
    /**
     * Inside this class the name SystemBean in expression position refers to this property, so
     * SystemBean.value in getSystemDynamic sets this LiveData, not anything on the type.
     */
    var SystemBean=MutableLiveData<SystemBean>()
    var newsBean=MutableLiveData<List<NewsBean>>()
    /**
     * Calls getLesseeListingsdynamic1 with the member id and a fixed second argument of 1, so only
     * that one value is ever requested.
     */
    fun getListingsdynamic(context: Context?,member_id:Int){
        val observable = api.createService().getLesseeListingsdynamic1(member_id,1).compose(
            RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<LesseeListingDynamicsBean1>(context!!,true){
            override fun _onNext(list: LesseeListingDynamicsBean1) {
                listingDynamicsBean.value=list
            }

            override fun _onError(code: Int, message: String) {
                var exception = BaseException()
                exception.code=code
                exception.msg=message
                error.value=exception
            }
        }))
    }

    /**
     * Same shape as getListingsdynamic: the two differ only in the endpoint called and the field
     * written.
     */
    fun getListingsdynamic1(context: Context?,member_id:Int){
        val observable = api.createService().getListingsdynamic1(member_id,1).compose(
            RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<ListingDynamicsBean1>(context!!,true){
            override fun _onNext(list: ListingDynamicsBean1) {
                ListingDynamicsBeans.value=list
            }

            override fun _onError(code: Int, message: String) {
                var exception = BaseException()
                exception.code=code
                exception.msg=message
                error.value=exception
            }
        }))
    }
    /**
     * A null context throws NullPointerException at context!! before subscription, as in every
     * method here.
     */
    fun getSystemDynamic(context: Context?,member_id:Int){
        val observable = api.createService().getLesseeSystemDynamic(member_id).compose(
            RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<SystemBean>(context!!,true){
            override fun _onNext(list: SystemBean) {
                SystemBean.value=list
            }

            override fun _onError(code: Int, message: String) {
                var exception = BaseException()
                exception.code=code
                exception.msg=message
                error.value=exception
            }
        }))
    }

    /**
     * The response replaces newsBean's whole list; an empty list from the server is posted as is.
     */
    fun getNewsList(context: Context?,member_id:Int){
        val observable = api.createService().getNewsList(member_id).compose(
            RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<List<NewsBean>>(context!!,true){
            override fun _onNext(list: List<NewsBean>) {
                newsBean.value=list
            }

            override fun _onError(code: Int, message: String) {
                var exception = BaseException()
                exception.code=code
                exception.msg=message
                error.value=exception
            }
        }))
    }
}
