/*
 * Loads four message feeds for a member: two listing-dynamics feeds from different endpoints, a
 * system-message feed and a news list. Each method builds a request, composes the RxUtil
 * transformers, subscribes with a CommonSubscriber and writes the success value into its own
 * LiveData. The two listing-dynamics methods share a bean type but write to separate fields, so an
 * observer must watch the field that matches the method it called. All four report failures
 * through the one inherited error field.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ListingDynamicsBean
import com.example.spiderrental.Bean.NewsBean
import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorMsgVM :BaseModel() {
    var listingDynamicsBean : MutableLiveData<ListingDynamicsBean> = MutableLiveData()
    /**
     * Differs from listingDynamicsBean only by case. This one is filled by getListingsdynamics,
     * the other by getListingsdynamic.
     */
    var ListingDynamicsBeans : MutableLiveData<ListingDynamicsBean> = MutableLiveData()
    var SystemBean : MutableLiveData<SystemBean> = MutableLiveData()
    var newsBean : MutableLiveData<List<NewsBean>> = MutableLiveData()
    fun getListingsdynamic(context: Context?,member_id:Int){
        // Despite this method's name, it calls the Lessee endpoint and always passes 2 as the
        // second argument.
        val flowable = api.createService().getLesseeListingsdynamic(member_id,2)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object
            : CommonSubscriber<ListingDynamicsBean>(context!!,true){

            override fun _onNext(t: ListingDynamicsBean) {
                listingDynamicsBean.value=t
            }
            override fun _onError(code: Int, message: String) {
                val error = BaseException()
                error.code = code
                error.msg = message
                this@LessorMsgVM.error.value = error
            }
        }))
    }
    fun getListingsdynamics(context: Context?,member_id:Int){
        // Calls the non-Lessee endpoint with the same fixed second argument, 2, used above.
        val flowable = api.createService().getListingsdynamic(member_id,2)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object
            : CommonSubscriber<ListingDynamicsBean>(context!!,true){

            override fun _onNext(t: ListingDynamicsBean) {
                ListingDynamicsBeans.value=t
            }
            override fun _onError(code: Int, message: String) {
                val error = BaseException()
                error.code = code
                error.msg = message
                this@LessorMsgVM.error.value = error
            }
        }))
    }
    fun getSystemDynamic(context: Context?,member_id:Int){
        // Uses getLesseeSystemDynamic1. The result replaces any earlier SystemBean value.
        val flowable = api.createService().getLesseeSystemDynamic1(member_id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object
            : CommonSubscriber<SystemBean>(context!!,true){

            override fun _onNext(t: SystemBean) {
                // This SystemBean is the property of the same name, not the imported class.
                SystemBean.value=t
            }
            override fun _onError(code: Int, message: String) {
                val error = BaseException()
                error.code = code
                error.msg = message
                this@LessorMsgVM.error.value = error
            }
        }))
    }
    fun getNewsList(context: Context?,member_id:Int){
        // The list posted to newsBean may be empty; it is forwarded unchanged.
        val flowable = api.createService().getNewsList(member_id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object
            : CommonSubscriber<List<NewsBean>>(context!!,true){

            override fun _onNext(t: List<NewsBean>) {
                newsBean.value=t
            }
            override fun _onError(code: Int, message: String) {
                val error = BaseException()
                error.code = code
                error.msg = message
                this@LessorMsgVM.error.value = error
            }
        }))
    }
}
