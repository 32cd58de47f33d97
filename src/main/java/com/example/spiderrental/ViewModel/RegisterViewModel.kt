/*
 * Forwards sign-up style arguments through three independent calls. Reg publishes a RegisterBean
 * in data1, getCode calls SMS with a phone number and reports through the inherited dataNull
 * holder, and getAgreement loads an AgreementBean into MineContractBeans. Each call uses the same
 * chain of RxUtil transformers and a CommonSubscriber, posts failures to the shared error holder
 * as a BaseException, and registers its disposable with addSubscribe. Nothing here requires
 * getCode to run before Reg, because Reg only forwards the code string it is given.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AgreementBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.RegisterBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class RegisterViewModel : BaseModel() {

    var data1 = MutableLiveData<RegisterBean>()

    var MineContractBeans = MutableLiveData<AgreementBean>()

    /**
     * Returns the same data1 instance rather than a copy, so observing it is the same as observing
     * data1 directly. Reassigning data1 would leave earlier observers on the old holder.
     */
    fun getData(): MutableLiveData<RegisterBean> {
        return data1
    }



    /**
     * password and passwordok are forwarded as given, and no comparison between them happens here.
     */
    fun Reg(context: Context?,type:String,is_personal:String,mobile:String,code:String,password:String,passwordok:String) {
        val disposable =api.createService().Reg(type,is_personal,mobile,code,password,passwordok)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<RegisterBean>())
            .subscribeWith(object : CommonSubscriber<RegisterBean>(context!!,true) {
                override fun _onNext(list: RegisterBean) {
                    data1.value =list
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


    fun getCode(context: Context?,phone:String){
        val disposable = api.createService().SMS(phone)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult<List<NullBean>>())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value =list
                }

                // error is shared by all three methods, so the code and message are the only way
                // to tell which call failed.
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code = code
                    baseException.msg = message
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

}
