/*
 * Fetches one page of answer items from the remote service and publishes the list in
 * LessorNearbyBean. Failures are posted to the inherited error holder as a BaseException.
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

class ProblemSolvingVM :BaseModel(){

    var LessorNearbyBean = MutableLiveData<List<ProblemSolvingBean>>()

    /**
     * Each call replaces the whole list rather than appending to it. Requesting page 1 and then
     * page 2 leaves only the page 2 items in LessorNearbyBean. If the replies arrive out of order,
     * whichever lands last wins.
     */
    fun getSearch(context: Context?, page:Int){
        val disposable = api.createService().getAnswerList(page)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<List< ProblemSolvingBean>>())
            .subscribeWith(object : CommonSubscriber< List<ProblemSolvingBean>>(context!!,true) {
                override fun _onNext(list: List<ProblemSolvingBean>) {
                    LessorNearbyBean.value =list
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    error.value = baseException
                }


            })
        addSubscribe(disposable)
    }



}
