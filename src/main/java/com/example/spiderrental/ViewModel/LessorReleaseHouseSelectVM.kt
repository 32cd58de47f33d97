/*
 * Holds the lookup lists a lessor chooses from when releasing a house: house types for a given
 * type string, then provinces, cities and areas. Each method builds a request from
 * api.createService(), passes it through RxUtil's scheduler and result transformers, and registers
 * the subscriber with addSubscribe from BaseModel. A successful response replaces the matching
 * LiveData list. Any failure is wrapped in a BaseException and posted to the inherited error
 * LiveData, so all four methods share one error channel.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorReleaseHouseSelectVM :BaseModel(){
    /**
     * Each of these four holders keeps only the latest list. If the same method is called twice
     * before the first reply, whichever response arrives last overwrites the other.
     */
    var HomeTypeBeans=MutableLiveData<List<HomeTypeBean>>()
    var ProvinceBeans=MutableLiveData<List<CityBean>>()
    var CityBeans=MutableLiveData<List<CityBean>>()
    var AreaBeans=MutableLiveData<List<CityBean>>()

    /**
     * The context must be non-null. The context!! below throws NullPointerException when the
     * subscriber is created, which happens after the request chain is built but before it is
     * subscribed.
     */
    fun getHouseType(context: Context?,Type:String){
        val flowable = api.createService().getHouseType(Type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<List<HomeTypeBean>>(context!!) {
            override fun _onNext(list: List<HomeTypeBean>) {
                // Assigning value directly, rather than posting it, requires this callback to run
                // on the main thread.
                HomeTypeBeans.value=list
            }
            override fun _onError(code: Int, message: String) {
                error.value= BaseException().apply {
                    this.code =code
                    this.msg =message
                }
            }
        }));
    }

    fun getprovince(context: Context?){
        val flowable = api.createService().getprovince()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<List<CityBean>>(context!!) {
            override fun _onNext(list: List<CityBean>) {
                ProvinceBeans.value=list
            }
            override fun _onError(code: Int, message: String) {
                error.value= BaseException().apply {
                    this.code =code
                    this.msg =message
                }
            }
        }));
    }

    /**
     * Cities and areas are fetched by an id that the caller passes through unchanged. The error
     * value carries only code and msg, not which of the four requests failed.
     */
    fun getcity(context: Context?,id:Int){
        val flowable = api.createService().getcity(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<List<CityBean>>(context!!) {
            override fun _onNext(list: List<CityBean>) {
                CityBeans.value=list
            }
            override fun _onError(code: Int, message: String) {
                error.value= BaseException().apply {
                    this.code =code
                    this.msg =message
                }
            }
        }));
    }

    fun getArea(context: Context?,id:Int){
        val flowable = api.createService().getArea(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<List<CityBean>>(context!!) {
            override fun _onNext(list: List<CityBean>) {
                AreaBeans.value=list
            }
            override fun _onError(code: Int, message: String) {
                error.value= BaseException().apply {
                    this.code =code
                    this.msg =message
                }
            }
        }));
    }
}
