/*
 * Lists a member's collected lessors page by page and removes lessor or home collections. Every
 * method runs the service call through RxUtil's scheduler and result transformers into a
 * CommonSubscriber. On success it writes to a LiveData, and on failure it wraps the code and
 * message in a BaseException on the inherited error. Each subscriber is then passed to
 * addSubscribe. The lessor list fills LessorCollections, lessor removal fills the inherited
 * dataNull, and home removal fills Cancel.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorCollection
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * 收藏
 */

class LessorCollectionVM():BaseModel() {

    //获取出租人收藏列表
    var LessorCollections: MutableLiveData<List<LessorCollection>> = MutableLiveData()
    /**
     * Each page response replaces LessorCollections outright, so a screen showing several pages
     * has to merge them itself; page is sent unchanged.
     */
    fun getLessorCollection(context: Context?,member_id:Int,page:Int){
        val flowable = api.createService().getLessorCollection(member_id,page)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<LessorCollection>>(context!!,false){
                override fun _onNext(list: List<LessorCollection>) {
                    LessorCollections.value = list
                }

                override fun _onError(code: Int, message: String) {
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        addSubscribe(flowable)
    }



    //取消出租人收藏
    fun getCancelLessorCollection(context: Context?,member_id:Int,id:Int){
        // Success lands in the inherited dataNull rather than Cancel, so lessor and home removals
        // are observed through different LiveData.
        val flowable = api.createService().getCancelLessorCollection(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!){
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value = list
                }

                override fun _onError(code: Int, message: String) {
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        addSubscribe(flowable)
    }

    //取消房源收藏
    var Cancel: MutableLiveData<List<NullBean>> = MutableLiveData()
    /**
     * The three calls here pass different second arguments to CommonSubscriber: false for the
     * list, none for lessor removal, and true for this one.
     */
    fun getCancelHomeCollect(context: Context?,member_id:Int,id:Int){
        val flowable = api.createService().getCancelHomeCollect(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true){
                override fun _onNext(list: List<NullBean>) {
                    Cancel.value = list
                }

                override fun _onError(code: Int, message: String) {
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        addSubscribe(flowable)
    }

}
