/*
 * Backs the balance withdrawal screen. Each method builds a request from api.createService(),
 * passes it through RxUtil's scheduler and result transformers, and registers its CommonSubscriber
 * through addSubscribe. Successes land in LessorBankListBeans or the inherited dataNull and
 * dataOk. Failures become a BaseException on the inherited error LiveData. getWithdrawNew also
 * opens an agreement page for code -1.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorBankListBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ExternalLinkActivity
import com.google.gson.JsonObject
import io.reactivex.Flowable

class BalanceWithdrawVM : BaseModel() {

    //出租方列表
    var LessorBankListBeans: MutableLiveData<LessorBankListBean> = MutableLiveData()

    /**
     * description   默认的获取银行卡
     */
    fun getAgreement(context: Context?, member_id: Int) {
        // Requests the default card for member_id, and the cast fixes the element type that
        // handleResult yields. context must be non-null, because the subscriber dereferences it
        // with !!.
        val flowable = api.createService().getDefaultBlankId(member_id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        as Flowable<LessorBankListBean>

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<LessorBankListBean>(context!!) {
            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                // setValue is used here, which LiveData allows only on the main thread; the code
                // and message reach error observers unchanged.
                error.value = baseException
            }

            override fun _onNext(list: LessorBankListBean) {
                LessorBankListBeans.value = list
            }
        })
            )

    }

    /**
     * description   申请提现
     */
    fun getWithdraw(context: Context?, member_id: Int, id: Int, money: String) {
        // Forwards member_id, id and money unchanged; money stays a string, so nothing here parses
        // or checks the amount.
        val flowable = api.createService().getWithdraw(member_id, id,money)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        as Flowable<List<NullBean>>

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

            override fun _onNext(list: List<NullBean>) {
                dataNull.value = list
            }
        }) )

    }

    /**
     * description   申请提现
     */
    fun getWithdrawNew(context: Context?, member_id: Int, id: Int, money: String) {
        val flowable = api.createService().getWithdrawNew(member_id, id,money)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        as Flowable<JsonObject>

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<JsonObject>(context!!) {
            override fun _onError(code: Int, message: String) {
                // Code -1 opens ExternalLinkActivity with a title under tlt and a contract-signing
                // URL under url, built by appending member_id, so member_id 42 gives a URL ending
                // in member_id=42.
                if (code== -1){
                    val bundle = Bundle()
                    bundle.putString("tlt", "签订电子协议")
                    bundle.putString("url","https://rental.example/index/tonglian/tonglian_signContract?member_id="+ member_id)
                    context?.startActivity(
                        Intent(
                            context,
                            ExternalLinkActivity::class.java
                        ).putExtras(
                            bundle
                        )
                    )
                }

                // This also runs for -1, so the screen gets both the web page and an error event.
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

            override fun _onNext(list: JsonObject) {
                dataOk.value = list
            }
        }) )

    }

}
