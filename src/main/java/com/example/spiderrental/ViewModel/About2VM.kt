/*
 * Requests one About2Bean for a given type from the API service and posts the result to
 * About2Bean. On failure, a BaseException carrying the returned code and message goes to the error
 * LiveData inherited from BaseModel.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.About2Bean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class About2VM:BaseModel() {
   /**
    * Observers receive each successful response, and a later call replaces the earlier value.
    */
   var About2Bean = MutableLiveData<About2Bean>()

    /**
     * context must be non-null, or the !! below throws before anything is subscribed. Each call
     * starts a new subscription and registers it through addSubscribe.
     */
    fun getDomesticServices(context: Context?,type:String){
        val flowable=api.createService().getAbout(type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :CommonSubscriber<About2Bean>(context!!){
                override fun _onNext(list: About2Bean) {
                    About2Bean.value=list
                }

                override fun _onError(code: Int, message: String) {
                    var e=BaseException()
                    e.code=code
                    e.msg=message
                    error.value=e
                }

            })
        )
    }
}
