/*
 * Fetches one page of lessor integral records for a member through getLessorintegral and publishes
 * the result to LessorIntegralBean. Failures are sent as a BaseException to the error LiveData
 * from BaseModel.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorIntegralBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class IntegralVM:BaseModel(){

     /**
      * This property shares its name with the LessorIntegralBean type. Inside the class, the bare
      * name in LessorIntegralBean.value resolves to the property, while the generic argument still
      * names the type.
      */
     var LessorIntegralBean= MutableLiveData<LessorIntegralBean>()
    fun getCancelLessorCollection(context: Context?, member_id: Int, page:Int){
        val flowable = api.createService().getLessorintegral(member_id, page)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :
            CommonSubscriber<LessorIntegralBean>(context!!){
                override fun _onNext(list: LessorIntegralBean) {
                   LessorIntegralBean.value=list
                }
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value=baseException
                }
            })
        )
    }

    }
