/*
 * Backs the password-change screen: it starts a 60-second resend countdown on a TextView, requests
 * an SMS code and submits the new password. Both network calls follow one pattern: RxUtil
 * transformers, a subscriber registered with addSubscribe, success posted to dataNull and failure
 * wrapped in a BaseException on error. Because both post to dataNull, observers cannot tell from
 * dataNull alone which call succeeded.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import android.widget.TextView
import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvp.CommonSubscriber
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.RxUtil
import com.example.spiderrental.Util.CountDownTimerUtils
import io.reactivex.Flowable

class ChangePasswordViewModel : BaseModel() {

    /**
     * description 判断60s内不能再次发送
     */
    fun VerificationCode(textview: TextView) {
        //倒计时60秒
        val countDownTimerUtils = CountDownTimerUtils(
            textview,
            60000, 1000
        )
        // 60000 ms in 1000 ms ticks gives 60 updates; each call creates and starts a new timer, so
        // two calls run two timers on the same view.
        countDownTimerUtils.start() //记得调用start开启
    }

    fun ChangePassword(
      context: Context?,
      type: String,
      mobile: String,
      code: String,
      password: String,
      passwordok: String
    ) {
        val flowable = api.createService().ChangePassword(type,mobile, code, password,passwordok)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
                as Flowable<List<NullBean>>

        // Uses the Mvp package's CommonSubscriber, while code() below names the Mvvm one in full.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true) {
            override fun _onError(errorCode: Int, message: String) {
                val baseException = BaseException()
                baseException.code = errorCode
                baseException.msg = message
                error.value = baseException
            }

            override fun _onNext(list: List<NullBean>) {
                dataNull.value = list
            }

        })
            )
    }

    //获取验证码
    fun code(context: Context?,phone: String) {
        // Sends a code to phone through the same SMS endpoint that CodeModel.login calls.
        val flowable = api.createService().SMS(phone)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
                as Flowable<List<NullBean>>
        addSubscribe(flowable.subscribeWith(object : com.example.spiderrental.Mvvm.CommonSubscriber<List<NullBean>>(context!!) {
            override fun _onError(errorCode: Int, message: String) {
                val baseException = BaseException()
                baseException.code = errorCode
                baseException.msg = message
                error.value = baseException
            }

            override fun _onNext(list: List<NullBean>) {
                dataNull.value = list
            }

        })
            )
    }

}
