/*
 * Drives the forgotten-password flow: code sends an SMS request for a phone number and publishes
 * the reply on codesms, ChangePassword submits the new password and publishes the reply on data1,
 * and VerificationCode starts a countdown on a given TextView. Both network calls follow the same
 * chain: build the service call, compose the two RxUtil steps, subscribe with a CommonSubscriber,
 * write success to the method's own LiveData and failure to the inherited error LiveData, then
 * register the disposable with addSubscribe. Nothing here orders the calls; the screen decides
 * when each runs.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil
import com.example.spiderrental.Util.CountDownTimerUtils

//忘记时修改密码
class ForgetModel : BaseModel() {
    /**
     * Returned as-is by getData, so reassigning this var would leave observers attached to the old
     * instance.
     */
    var data1 = MutableLiveData<List<NullBean>>()
    var codesms = MutableLiveData<List<NullBean>>()
    fun getData() = data1
    fun getCode() = codesms
    //验证码处理
    fun VerificationCode(textview: TextView) {
        val countDownTimerUtils = CountDownTimerUtils(textview, 60000L, 1000L)
        countDownTimerUtils.start()
    }
    //忘记密码验证码
    fun code(context: Context?,phone:String) {
    val disposable = api.createService().SMS(phone).compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    // Both network methods report failures into this same error LiveData, so an
                    // observer cannot tell which request failed.
                    error.setValue(exception)
                }

                override fun _onNext(list: List<NullBean>) {
                    codesms.setValue(list)
                }
            })
    addSubscribe(disposable)
}
    //忘记密码修改密码
    fun ChangePassword(context: Context?,type:String,mobile:String,code:String,password:String,passwordok:String) {
        val disposable = api.createService().ChangePassword(type,mobile,code,password,passwordok)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true) {
                override fun _onNext(list: List<NullBean>) {
                    data1.setValue(list)
                }
                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code=code
                    exception.msg = message
                    error.setValue(exception)
                }
            })
        addSubscribe(disposable)
    }

}
