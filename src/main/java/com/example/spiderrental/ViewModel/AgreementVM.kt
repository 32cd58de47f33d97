/*
 * Fetches the AgreementBean for a given type from the API service and publishes it to
 * MineContractBeans. Failures are turned into a BaseException holding the code and message and set
 * on the error LiveData inherited from BaseModel.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AgreementBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class AgreementVM : BaseModel() {
    /**
     * Its observers see each successful result; repeated calls overwrite the previous value.
     */
    var MineContractBeans = MutableLiveData<AgreementBean>()

    /**
     * A null context throws at the !! below before the request is subscribed. Each call adds a new
     * subscription through addSubscribe.
     */
    fun getAgreement(context: Context?, type: String) {
        var flowable = api.createService().getAgreement(type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object : CommonSubscriber<AgreementBean>(context!!) {
                override fun _onNext(list: AgreementBean) {
                    MineContractBeans.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val e = BaseException()
                    e.code = code
                    e.msg = message
                    error.value = e
                }
            })
        )
    }

}
