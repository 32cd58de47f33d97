/*
 * Fetches four independent pieces of data through the api service and publishes each result into
 * its own LiveData field. Every public method follows the same path: build the request from
 * api.createService(), compose it with RxUtil.rxSchedulerHelper() and then RxUtil.handleResult(),
 * subscribe a CommonSubscriber, and pass that subscriber to addSubscribe from BaseModel. A success
 * writes only that method's own field, while a failure in any method becomes a new BaseException
 * written to the inherited error LiveData. The methods share no other state, so they can be called
 * in any order or together.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.Banner
import com.example.spiderrental.Bean.HeadlinesBean
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorHomeVM: BaseModel() {
    /**
     * Each field keeps only the latest response, and a later call replaces it. Reassigning the
     * field itself would leave observers attached to the old LiveData instance.
     */
    var headlines: MutableLiveData<HeadlinesBean> = MutableLiveData()
    var HomeRecommend: MutableLiveData<HomeRecommendBean> = MutableLiveData()
    var HomeTypeBeans: MutableLiveData<List<HomeTypeBean>> = MutableLiveData()
    var Banners: MutableLiveData<List<Banner>> = MutableLiveData()

    /**
     * A null context makes context!! throw NullPointerException while the subscriber is being
     * built, before subscribeWith runs, so callers must pass a non-null context.
     */
    fun getHomeClass(context: Context?) {
        addSubscribe(api
                .createService()
                .homeClass
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<HeadlinesBean>(context!!) {
                    override fun _onNext(list: HeadlinesBean) {
                        // LiveData.setValue must run on the main thread, so this callback has to
                        // be delivered there.
                        headlines.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        // Failures from all four methods land on the same error LiveData, so
                        // observers can tell them apart only by code and msg.
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        error.setValue(e)
                    }
                }))
    }

    fun getHomeRecommend(context: Context?, member_id: Int, region: String) {
        addSubscribe(api
                .createService()
                .GetHomeRecommend(member_id, region)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<HomeRecommendBean>(context!!) {
                    override fun _onNext(list: HomeRecommendBean) {
                        HomeRecommend.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        error.setValue(e)
                    }
                }))
    }

    fun getHouseType(context: Context?) {
        addSubscribe(api
                .createService()
                .getHouseType("houes_type")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(context!!) {
                    override fun _onNext(list: List<HomeTypeBean>) {
                        HomeTypeBeans.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        error.setValue(e)
                    }
                }))
    }

    fun getBanner(context: Context?) {
        addSubscribe(api
                .createService()
                .getBanner("1")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<Banner>>(context!!) {
                    override fun _onNext(list: List<Banner>) {
                        Banners.setValue(list)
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
