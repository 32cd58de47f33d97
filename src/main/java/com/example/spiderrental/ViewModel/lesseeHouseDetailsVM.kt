/*
 * Supports the tenant-side house detail screen. It loads a listing's details, adds a listing to
 * favourites or removes it, and fetches room-layout items by type. Each call builds a request from
 * the api service, passes it through the RxUtil transformers and subscribes through addSubscribe.
 * A success fills the LiveData that belongs to that call, and a failure sets a BaseException on
 * the inherited error LiveData. Add and Cancel both carry only a List<NullBean>, so they are kept
 * separate to show which favourite action finished.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.lesseeHouseDetailsBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

class lesseeHouseDetailsVM : BaseModel(){
    var listingDetailsBean = MutableLiveData<lesseeHouseDetailsBean>()
    /***
     * 房客端房源详情
     */
    fun getLesseeHomeData(
        context: Context?,
        id:Int,
        member_id: Int
    ){
        // Arguments go in the order id then member_id, while the favourite calls take member_id
        // then id. Both are Int, so swapping them still compiles.
        var FR: Flowable<lesseeHouseDetailsBean?> = api.createService().getLesseeHomeData(id,member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult());
        // context!! throws on a null context before subscribing. Each successful load replaces
        // listingDetailsBean, and setValue must run on the main thread.
        addSubscribe(FR.subscribeWith(object : CommonSubscriber<lesseeHouseDetailsBean>(context!!, true) {
            override fun _onNext(list: lesseeHouseDetailsBean) {
                listingDetailsBean.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message
                error.value = e
            }
        }) as Disposable)
    }
    /***
     * 收藏
     */
    var Add = MutableLiveData<List<NullBean>>()
    fun getAddHomeCollect(
        context: Context?,
        member_id: Int,
        id:Int
    ){
        // Each success sets Add, and active observers are notified even when the returned list is
        // empty.
        var FR: Flowable<List<NullBean>?> = api.createService().getAddHomeCollect(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult());
        addSubscribe(FR.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true) {
            override fun _onNext(list: List<NullBean>) {
                Add.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message
                error.value = e
            }
        }) as Disposable)
    }
    /***
     * 取消收藏
     */
    var Cancel = MutableLiveData<List<NullBean>>()
    fun getCancelHomeCollect(
        context: Context?,
        member_id: Int,
        id:Int
    ){
        // Uses the same member_id, id order as the add call but completes into Cancel, so the two
        // results never overwrite each other.
        var FR: Flowable<List<NullBean>?> = api.createService().getCancelHomeCollect(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult());
        addSubscribe(FR.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true) {
            override fun _onNext(list: List<NullBean>) {
                Cancel.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message
                error.value = e
            }
        }) as Disposable)
    }

    //房型图
    var TypeBeans = MutableLiveData<List<HomeTypeBean>>()
    fun getTypeBean(
        context: Context?,
        type: String
    ) {
        // type is passed unchanged to getTypeBean, and each success replaces the whole list held
        // in TypeBeans.
        var FR: Flowable<List<HomeTypeBean>?> = api.createService().getTypeBean(type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult());
        // context!! throws on a null context before subscribing, so no request is made.
        addSubscribe(FR.subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(context!!) {
            override fun _onNext(list: List<HomeTypeBean>) {
                TypeBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message
                error.value = e
            }
        }) as Disposable)
    }
}
