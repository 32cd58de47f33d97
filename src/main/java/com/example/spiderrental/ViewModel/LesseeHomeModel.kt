/*
 * Fetches what the lessee home screen shows through four independent network requests, each
 * publishing its result into its own LiveData field. Every method builds a call from
 * api.createService(), composes RxUtil.rxSchedulerHelper() and then RxUtil.handleResult(),
 * subscribes a CommonSubscriber, and registers the subscription with addSubscribe from BaseModel.
 * A failure in any of the four is wrapped in a BaseException with its code and message and posted
 * to the single error LiveData inherited from BaseModel. The methods share no state, so they can
 * be called in any order, and the screen reads results by observing the fields.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.Banner
import com.example.spiderrental.Bean.HeadlinesBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LesseeHomeModel : BaseModel(){

    //最新房源
    var data1: MutableLiveData<LesseeHomeBean> = MutableLiveData()
    //房源类型
    var homeTypeBeans:MutableLiveData<List<HomeTypeBean>> = MutableLiveData<List<HomeTypeBean>>()

    /**
     * Filled by getBanner; each response replaces the whole list.
     */
    var banners:MutableLiveData<List<Banner>> = MutableLiveData<List<Banner>>()

    /**
     * Filled by getHomeClass, which is the only method here that writes it.
     */
    var headlines :MutableLiveData<HeadlinesBean> =MutableLiveData()
    /**
     * A null context makes the context!! below throw NullPointerException after the observable is
     * built but before it is subscribed.
     */
    fun getHomeClass(context: Context?){
        val compose = api.createService().getHomeClass().compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())

        addSubscribe(compose.subscribeWith(object :CommonSubscriber<HeadlinesBean>(context!!){
            // LiveData.value may only be set on the main thread, so the composed chain has to
            // deliver _onNext there.
            override fun _onNext(list: HeadlinesBean) {
                headlines.value=list
            }

            // The error LiveData is shared by all four requests, so an observer cannot tell from
            // it alone which request failed.
            override fun _onError(code: Int, message: String) {
                var exception = BaseException()
                exception.code=code
                exception.msg=message
                error.value=exception
            }

        }))
    }

    //最新房源数据
    fun lesseehome(context: Context?,member_id:String,region:String,page:Int){
        val compose = api.createService().LesseeHomeData(member_id,region,page).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(compose.subscribeWith(object :CommonSubscriber<LesseeHomeBean>(context!!){
            override fun _onNext(list: LesseeHomeBean) {
                data1.value=list
            }

            override fun _onError(code: Int, message: String) {
                var exception = BaseException()
                exception.code=code
                exception.msg=message
                error.value=exception
            }

        }))
    }
    //房源类型
    fun getHouseType(context: Context?){
        // The type key string is sent exactly as written.
        val compose = api.createService().getHouseType("houes_type").compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(compose.subscribeWith(object :CommonSubscriber<List<HomeTypeBean>>(context!!){
            override fun _onNext(list: List<HomeTypeBean>) {
                homeTypeBeans.value=list
            }

            override fun _onError(code: Int, message: String) {
                var exception = BaseException()
                exception.code=code
                exception.msg=message
                error.value=exception
            }

        }))
    }
    //banner
    fun getBanner(context: Context?){
        // The argument "1" is sent unchanged.
        val compose = api.createService().getBanner("1").compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(compose.subscribeWith(object :CommonSubscriber<List<Banner>>(context!!){
            override fun _onNext(list: List<Banner>) {
                banners.value=list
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
