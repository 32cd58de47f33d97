/*
 * Fetches three independent pieces of data for the lessor's own screen: the member summary, a
 * sign-in result, and a list of services filtered by a type string. Each method builds its own
 * request, subscribes to it and posts the success value into a dedicated LiveData. Every failure
 * is wrapped in a BaseException and posted to the single inherited error field. The calls do not
 * depend on each other and can be made in any order. Unlike the other lessor view models, these
 * subscribers are built without the extra true argument.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorMineBean
import com.example.spiderrental.Bean.LifeServicesBean
import com.example.spiderrental.Bean.SignInBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorMineVM : BaseModel() {
    var LessorMine : MutableLiveData<LessorMineBean> = MutableLiveData()
    var signInBean : MutableLiveData<SignInBean> = MutableLiveData()
    /**
     * Filled only by getDomesticServices. An empty list received in _onNext is posted as it is.
     */
    var LessorBankListBeans : MutableLiveData<List<LifeServicesBean>> = MutableLiveData()
    fun getLessorMine(context: Context?,member_id:Int){
        val flowable = api.createService().getLessorMine(member_id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<LessorMineBean>(context!!){
            override fun _onNext(t: LessorMineBean) {
                LessorMine.value=t
            }
            override fun _onError(code: Int, message: String) {
                val error = BaseException()
                error.code = code
                error.msg = message
                this@LessorMineVM.error.value = error
            }
        }))
    }
    /**
     * Each call issues a separate request and overwrites signInBean with the latest response.
     */
    fun getSignIn(context: Context?,member_id:Int){
        val flowable = api.createService().getSignIn(member_id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<SignInBean>(context!!){
            override fun _onNext(t: SignInBean) {
                signInBean.value=t
            }
            override fun _onError(code: Int, message: String) {
                val error = BaseException()
                error.code = code
                error.msg = message
                this@LessorMineVM.error.value = error
            }
        }))
    }
    fun getDomesticServices(context: Context?,type:String){
        val flowable = api.createService().getDomesticServices(type)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<LifeServicesBean>>(context!!){
            override fun _onNext(t: List<LifeServicesBean>) {
                LessorBankListBeans.value=t
            }
            override fun _onError(code: Int, message: String) {
                val error = BaseException()
                error.code = code
                error.msg = message
                this@LessorMineVM.error.value = error
            }
        }))
    }
}
