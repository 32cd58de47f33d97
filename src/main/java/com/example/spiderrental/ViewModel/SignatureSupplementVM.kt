/*
 * Loads the supplementary-material details for one signing record, identified by the string id
 * together with the Int member_id. The single SignatureSupplementBean is published into
 * SignatureSupplementBeans, and failures become a BaseException in the inherited error field.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.SignatureSupplementBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * 签约补充材料
 */
class SignatureSupplementVM : BaseModel() {
    /**
     * Holds a single bean per load, and each successful call overwrites the previous one. A failed
     * call leaves the earlier value in place.
     */
    var SignatureSupplementBeans: MutableLiveData<SignatureSupplementBean> = MutableLiveData()

    fun getAdditionalMaterialsMsg(mContext: Context?, member_id: Int, id: String) {
        // The subscriber is built with the context alone, using CommonSubscriber's default second
        // argument. A null context throws at the !! before the request is subscribed.
        val disposable = api.createService().getAdditionalMaterialsMsg(member_id, id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<SignatureSupplementBean>(mContext!!) {
                override fun _onNext(list: SignatureSupplementBean) {
                    SignatureSupplementBeans.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value = baseException
                }
            })
        addSubscribe(disposable)
    }
}
