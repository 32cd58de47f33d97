/*
 * Requests a member's balance and three further responses from the api service, each keyed by
 * member_id. Every method runs the same chain: api.createService(), RxUtil.rxSchedulerHelper(),
 * RxUtil.handleResult(), and a CommonSubscriber registered through addSubscribe from BaseModel.
 * getOverVip, getWXVip and getAlipayVip call different service methods and pass the constants 1, 2
 * and 3 as the second argument. Their results go to dataNull, WxRespBean and AlipayString
 * respectively, and all four methods report failures through the one inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorBalanceBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.VIPAliPayBean
import com.example.spiderrental.Bean.WXRespBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LessorMemberPayVM: BaseModel() {
    var LessorBalanceBean: MutableLiveData<LessorBalanceBean> = MutableLiveData()
    var WxRespBean: MutableLiveData<WXRespBean> = MutableLiveData()
    var AlipayString: MutableLiveData<VIPAliPayBean> = MutableLiveData()

    /**
     * A null context throws NullPointerException at context!! while the subscriber is being built,
     * so every method here needs a non-null context.
     */
    fun getBalance(context: Context?, member_id: Int) {
        addSubscribe(api
                .createService()
                .getBalance(member_id)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<LessorBalanceBean>(context!!) {
                    override fun _onNext(list: LessorBalanceBean) {
                        LessorBalanceBean.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        error.setValue(e)
                    }
                }))
    }

    /**
     * This method has no field of its own: its List<NullBean> result goes to the inherited
     * dataNull LiveData rather than to a field of this class.
     */
    fun getOverVip(context: Context?, member_id: Int) {
        addSubscribe(api
                .createService()
                .getOverVip(member_id, 1)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                    override fun _onNext(list: List<NullBean>) {
                        dataNull.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        error.setValue(e)
                    }
                }))
    }

    fun getWXVip(context: Context?, member_id: Int) {
        addSubscribe(api
                .createService()
                .getWXVip(member_id, 2)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<WXRespBean>(context!!) {
                    override fun _onNext(list: WXRespBean) {
                        // setValue requires the main thread. Each success replaces the previous
                        // WXRespBean, so only the latest response is available to new observers.
                        WxRespBean.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        error.setValue(e)
                    }
                }))
    }

    fun getAlipayVip(context: Context?, member_id: Int) {
        addSubscribe(api
                .createService()
                .getAlipayVip(member_id, 3)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<VIPAliPayBean>(context!!) {
                    override fun _onNext(list: VIPAliPayBean) {
                        AlipayString.setValue(list)
                    }

                    override fun _onError(code: Int, message: String) {
                        // Failures from all four requests go into the same error LiveData as a new
                        // BaseException with only code and msg set.
                        var e = BaseException()
                        e.code = code
                        e.msg = message
                        error.setValue(e)
                    }
                }))
    }
}
