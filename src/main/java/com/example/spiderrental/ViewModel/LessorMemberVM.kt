/*
 * Requests member data for a given member id and exposes it to observers through LiveData. Any
 * failure code and message are wrapped in a BaseException and posted to the inherited error field.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorMemberBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorMemberVM :BaseModel() {
    var lessorMemberBean:MutableLiveData<LessorMemberBean> = MutableLiveData()
    fun getvipindex(context: Context?,member_id:Int){
        val flowable = api.createService().getvipindex(member_id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        // The context is force-unwrapped, so a null context throws NullPointerException before the
        // request is subscribed. The resulting subscription is passed to addSubscribe.
        addSubscribe(flowable.subscribeWith(object :CommonSubscriber<LessorMemberBean>(context!!,true){
            override fun _onNext(t: LessorMemberBean) {
                lessorMemberBean.value=t
            }

            override fun _onError(code: Int, message: String) {
                val error = BaseException()
                error.code = code
                error.msg = message
                this@LessorMemberVM.error.value = error
            }

        }))
    }
}
