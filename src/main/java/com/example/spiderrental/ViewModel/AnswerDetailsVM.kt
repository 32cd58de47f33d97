/*
 * Loads a ProblemSolvingBean by its id and publishes it to ProblemSolvingBeans. Any failure is
 * reported as a BaseException carrying the server code and message, set on the error LiveData from
 * BaseModel.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.ProblemSolvingBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class AnswerDetailsVM:BaseModel() {
    /**
     * This holds the most recently loaded item; a later call replaces it.
     */
    var ProblemSolvingBeans = MutableLiveData<ProblemSolvingBean>()

    /**
     * context must be non-null because of the !! below. Unlike the other view models here, this
     * one constructs its CommonSubscriber with an extra true argument.
     */
    fun getAnswerBean(context: Context?, id:Int){
        val flowable=api.createService().getAnswerBean(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :CommonSubscriber<ProblemSolvingBean>(context!!,true){
                override fun _onNext(list: ProblemSolvingBean) {
                    ProblemSolvingBeans.value=list
                }

                override fun _onError(code: Int, message: String) {
                   val e=BaseException()
                    e.code=code
                    e.msg=message
                    error.value=e
                }

            })
        )
    }
}
