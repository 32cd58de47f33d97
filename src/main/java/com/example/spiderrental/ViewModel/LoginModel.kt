/*
 * Backs login and the lessor's own pages: it submits login form fields, loads agreement text by
 * type or by id, and loads a member's lessor profile. Each request is transformed by RxUtil and
 * registered with addSubscribe, and its result is stored in its own LiveData. Every failure is
 * copied into the inherited error LiveData. The login result is held in data1 and read through the
 * logging data getter.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.Agreement2Bean
import com.example.spiderrental.Bean.AgreementBean
import com.example.spiderrental.Bean.LessorMineBean
import com.example.spiderrental.Bean.LoginBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LoginModel : BaseModel() {
    /**
     * Written only by login. The data getter returns this same instance, so observers of either
     * one see the same updates.
     */
    var data1 = MutableLiveData<LoginBean>()
    var MineContractBeans=MutableLiveData<AgreementBean>()
    var MineContractBeans2=MutableLiveData<Agreement2Bean>()
    var LessorMine=MutableLiveData<LessorMineBean>()
    // Logs the current login value each time it is read
    val data:MutableLiveData<LoginBean>
    get() {
        // Before any login succeeds, data1.value is null, so this logs the text null.
        Log.i("TAG----------",data1.value.toString())
        return data1
    }

    /**
     * The map is forwarded as-is to the Login call, so its keys must match what that endpoint
     * expects. Nothing here validates it.
     */
    fun login(context: Context?, map: Map<String,String>) {
        val flowable = api.createService().Login(map)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<LoginBean>(context!!) {
            override fun _onNext(list:LoginBean) {
                // Logs the whole LoginBean through toString before storing it.
                Log.i("TAG----------",list.toString())
                data1.value = list
            }

            override fun _onError(code: Int, message: String) {
                error.value= BaseException().apply {
                    this.code =code
                    this.msg =message
                }
            }
        }));
    }

    /**
     * getAgreement and getAgreement2 fill separate holders: MineContractBeans by a type string and
     * MineContractBeans2 by an id string. Both can therefore be observed at once without one
     * overwriting the other.
     */
    fun getAgreement(context: Context?,type:String){
        val flowable = api.createService().getAgreement(type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<AgreementBean>(context!!) {
            override fun _onNext(list: AgreementBean) {
                MineContractBeans.value=list
            }
            override fun _onError(code: Int, message: String) {
                error.value= BaseException().apply {
                    this.code =code
                    this.msg =message
                }
            }
        }));
    }

    fun getAgreement2(context: Context?,id:String){
        val flowable = api.createService().getAgreement2(id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<Agreement2Bean>(context!!) {
            override fun _onNext(list: Agreement2Bean) {
                MineContractBeans2.value=list
            }
            override fun _onError(code: Int, message: String) {
                error.value= BaseException().apply {
                    this.code =code
                    this.msg =message
                }
            }
        }));
    }

    /**
     * Stores the profile for member_id in LessorMine. A later call for another member replaces it.
     */
    fun getLessorMine(context: Context?,member_id:Int){
        val flowable = api.createService().getLessorMine(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<LessorMineBean>(context!!) {
            override fun _onNext(list: LessorMineBean) {
                LessorMine.value=list
            }
            override fun _onError(code: Int, message: String) {
                error.value= BaseException().apply {
                    this.code =code
                    this.msg =message
                }
            }
        }));
    }
}
