/*
 * Loads a member's bank cards and publishes them through LessorBankListBean, sending failures to
 * the inherited error LiveData as a BaseException; the subscriber is registered through
 * addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorBankListBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * 银行卡列表
 */
class LessorBankListVM() : BaseModel() {

    //银行卡列表接口
    var LessorBankListBean: MutableLiveData<List<LessorBankListBean>> = MutableLiveData()
    /**
     * A null context throws at the !! before the request. The property shares its name with the
     * bean class: in expressions such as the assignment below the name means the property, and in
     * type arguments it means the class.
     */
    fun CardList(context: Context?,member_id:Int){
        val flowable = api.createService().CardList(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<LessorBankListBean>>(context!!,true){
                override fun _onNext(list: List<LessorBankListBean>) {
                    LessorBankListBean.value=list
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
