/*
 * Loads a RentDetailBean from getTenantDetails into HomeRecommend and calls the add and cancel
 * lessor collection endpoints. Those two both publish their List<NullBean> reply in the inherited
 * dataNull holder. Every method runs the same RxUtil and CommonSubscriber chain, posts failures to
 * the shared error holder as a BaseException, and hands its disposable to addSubscribe from
 * BaseModel.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.RentDetailBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class RentDetailVM :BaseModel(){

    /**
     * Filled by getHomeRecommend with the result of getTenantDetails. Each successful call
     * replaces the previous value.
     */
    var HomeRecommend = MutableLiveData<RentDetailBean>()

    fun getHomeRecommend(context: Context? ,member_id:Int,id:Int){
        val disposable = api.createService().getTenantDetails(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<RentDetailBean>())
            .subscribeWith(object : CommonSubscriber<RentDetailBean>(context!!) {
                override fun _onNext(list: RentDetailBean) {
                    HomeRecommend.value =list
                }
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })
        addSubscribe(disposable)
    }



    /**
     * Shares dataNull with getCancelLessorCollection. Calling add and then cancel for id 7 yields
     * two emissions in the same holder, which ends with whichever reply arrived last. An observer
     * must therefore track which request it made in order to read the result.
     */
    fun getAddLessorCollection(context: Context?,member_id:Int,id:Int){
        val disposable = api.createService().getAddLessorCollection(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<List<NullBean>>())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value =list
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(disposable)
    }





    /**
     * Takes the same member_id and id pair as getAddLessorCollection, and differs from it only in
     * the service method called.
     */
    fun getCancelLessorCollection(context: Context?,member_id:Int,id:Int){
        val disposable = api.createService().getCancelLessorCollection(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<List<NullBean>>())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value =list
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }
            })

        addSubscribe(disposable)
    }
}
