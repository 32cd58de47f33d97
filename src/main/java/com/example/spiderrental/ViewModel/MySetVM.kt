/*
 * Fetches three unrelated results from the remote service and publishes each one in its own
 * LiveData holder. Every fetch takes the same path. The service call passes through
 * RxUtil.rxSchedulerHelper and RxUtil.handleResult, and is then subscribed with a
 * CommonSubscriber. Its _onNext stores the typed result, and its _onError wraps the code and
 * message in a BaseException posted to the inherited error holder. The resulting disposable is
 * handed to addSubscribe from BaseModel. The fetches share no state except error, so they can be
 * called in any order.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.Agreement2Bean
import com.example.spiderrental.Bean.AgreementBean
import com.example.spiderrental.Bean.UpToDateBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class MySetVM :BaseModel(){
     /**
      * Keeps only the latest result of getUpToDate. A failed call leaves the previous value in
      * place, because _onError writes only to error.
      */
     var UpToDateBeans = MutableLiveData<UpToDateBean>()
     var MineContractBeans = MutableLiveData<AgreementBean>()
     var MineContractBeans2 = MutableLiveData<Agreement2Bean>()


    fun getUpToDate(context: Context?){
        // context!! is evaluated while the subscriber is built. A null context therefore throws
        // NullPointerException before subscribeWith runs, and addSubscribe is never reached.
        val disposable = api.createService().getUpToDate()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<UpToDateBean>())
            .subscribeWith(object : CommonSubscriber<UpToDateBean>(context!!) {
                override fun _onNext(list: UpToDateBean) {
                    UpToDateBeans.value =list
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
                    // MutableLiveData.value may only be set on the main thread, so both callbacks
                    // must arrive there for these assignments to succeed.
                    error.value = baseException
                }


            })
        addSubscribe(disposable)
    }


    fun getAgreement(context: Context?,type:String){
        val disposable = api.createService().getAgreement(type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<AgreementBean>())
            .subscribeWith(object : CommonSubscriber<AgreementBean>(context!!) {
                override fun _onNext(list: AgreementBean) {
                    MineContractBeans.value =list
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


    /**
     * Fills MineContractBeans2, not MineContractBeans, so its result never overwrites the one from
     * getAgreement.
     */
    fun getAgreement2(context: Context?,id:String){
        val disposable = api.createService().getAgreement2(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<Agreement2Bean>())
            .subscribeWith(object : CommonSubscriber<Agreement2Bean>(context!!) {
                override fun _onNext(list: Agreement2Bean) {
                    MineContractBeans2.value =list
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
