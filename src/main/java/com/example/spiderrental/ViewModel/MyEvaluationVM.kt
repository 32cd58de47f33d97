/*
 * Fetches one listing's details and submits an evaluation. Both calls use api.createService()
 * composed with RxUtil.rxSchedulerHelper() and then RxUtil.handleResult(), and both are registered
 * with addSubscribe. Details arrive as a single object in listingDetailsBean, the evaluation reply
 * goes to getDataNull(), and any failure goes to the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ListingDetailsBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class MyEvaluationVM:BaseModel(){
    /**
     * Holds a single ListingDetailsBean rather than a list; each successful getListingDetails call
     * overwrites it.
     */
    var listingDetailsBean = MutableLiveData<ListingDetailsBean>()
    //房源详情
    fun getListingDetails(context: Context?,member_id:Int,id:Int){
        val api = api.createService().getListingDetails(member_id,id).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        // A null context throws at !! before the request is registered. Both methods here pass
        // true as the subscriber's second argument.
        addSubscribe(api.subscribeWith(object : CommonSubscriber<ListingDetailsBean>(context!!,true){
            override fun _onNext(list: ListingDetailsBean) {
                listingDetailsBean.value = list
            }

            override fun _onError(code: Int, message: String) {
                val ex = BaseException()
                ex.code = code
                ex.msg = message
                error.value = ex
            }

        }))
    }
    //评价
    fun getEvaluate(context: Context?,member_id:Int,user_id:Int,id:Int,comment:String
                    ,score:String,niming:String){
        // The comment, score and niming strings are sent unchanged, and no range check on score
        // happens here.
        val api = api.createService().getEvaluate(member_id,user_id,id,comment,score,niming).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true){
            override fun _onNext(list: List<NullBean>) {
                getDataNull().value = list
            }

            override fun _onError(code: Int, message: String) {
                val ex = BaseException()
                ex.code = code
                ex.msg = message
                error.value = ex
            }

        }))
    }
}
