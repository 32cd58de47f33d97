/*
 * Sends a member's feedback text through api.createService() with the RxUtil.rxSchedulerHelper()
 * and RxUtil.handleResult() transformers. The reply goes to getDataNull(), and any failure goes as
 * a BaseException to the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class MyFeedbackVM:BaseModel(){
    //提交反馈
    fun getfeedback(context: Context?,member_id:Int,content:String){
        // The content is sent untouched, so an empty string goes out as is.
        val api = api.createService().getfeedback(member_id,content).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        // The context must be non-null, or !! throws before the subscription is added.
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
