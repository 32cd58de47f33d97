/*
 * Loads a member's rent list and sends a second request that takes the member id plus an entry id.
 * The list arrives in LessorNearbyBean, while the second call's response goes to dataNull
 * inherited from BaseModel. Both report failures as a BaseException on the shared error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LesseeMyRentMainBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LesseeMyRentMainVM  : BaseModel() {
    /**
     * Holds the LesseeMyRentMainBean delivered by getMyRentMain.
     */
    var LessorNearbyBean = MutableLiveData<LesseeMyRentMainBean>()

    fun getMyRentMain(context: Context?,member_id:Int){
        val observable = api.createService().getMyRentMain(member_id).compose(
            RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<LesseeMyRentMainBean>(context!!,true){
            override fun _onNext(list: LesseeMyRentMainBean) {
                LessorNearbyBean.value=list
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
     * Does not re-run getMyRentMain, so a caller that wants LessorNearbyBean updated after this
     * succeeds must request the list again.
     */
    fun getCancelMyRentMain(context: Context?,member_id:Int,id: Int){
        val observable = api.createService().getCancelMyRentMain(member_id,id).compose(
            RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult())
        addSubscribe(observable.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true){
            override fun _onNext(list: List<NullBean>) {
                // dataNull belongs to BaseModel, so any other code that writes it shares this
                // LiveData with this result.
                dataNull.value=list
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
