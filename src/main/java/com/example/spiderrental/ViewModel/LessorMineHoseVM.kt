/*
 * Loads one page of the member's own listings, and separately deletes a listing by id. Each is its
 * own request whose success value goes to its own LiveData: the page goes to LessorNearbyBean, and
 * the delete's NullBean list goes to the inherited dataNull field. Both requests report failures
 * to the same inherited error field. No page is reloaded here after a delete.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorMineHoseBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorMineHoseVM : BaseModel() {
    /**
     * Holds only the latest page from getMyListing, because each new page replaces the previous
     * value rather than being appended to it.
     */
    var LessorNearbyBean : MutableLiveData<LessorMineHoseBean> = MutableLiveData()
    fun getMyListing(context: Context?,member_id:Int,page:Int){
        val flowable = api.createService().getMyListing(member_id,page)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<LessorMineHoseBean>(context!!,true){
            override fun _onNext(t: LessorMineHoseBean) {
                LessorNearbyBean.value=t
            }
            override fun _onError(code: Int, message: String) {
                val error = BaseException()
                error.code = code
                error.msg = message
                this@LessorMineHoseVM.error.value = error
            }
        }))
    }
    fun DeleteMyListings(context: Context?,member_id:Int,id:Int){
        val flowable = api.createService().getDeleteMyListings(member_id,id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        // A null context throws here, before the delete request is subscribed.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true){
            override fun _onNext(t: List<NullBean>) {
                dataNull.value=t
            }
            override fun _onError(code: Int, message: String) {
                val error = BaseException()
                error.code = code
                error.msg = message
                this@LessorMineHoseVM.error.value = error
            }
        }))
    }
}
