/*
 * Drives the add-bank-card flow: loading bank types, sending verification texts, running a
 * countdown on a TextView, and submitting or binding a card. Each network method runs the service
 * call through RxUtil's scheduler and result transformers into a CommonSubscriber. It posts the
 * response to a LiveData, turns failures into a BaseException on the inherited error, and passes
 * the subscriber to addSubscribe. SMS posts to dataNull, while card submission, binding and
 * getCode post JSON to the inherited LiveData noted below, so screens observing them can see each
 * other's responses.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.BankBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil
import com.example.spiderrental.Util.CountDownTimerUtils
import com.google.gson.JsonObject

/**
 * 添加银行卡
 */
class LessorBankAddVM() : BaseModel() {
    //新增银行卡
    fun AddAddCard(context: Context?,member_id:Int,phone:String,name:String,identityNo:String,cardNo:String){
        // Success lands in dataOk (lower case), as does configBankCard; getCode posts to DataOk.
        val flowable = api.createService().AddCardNew(member_id,phone,name,identityNo,cardNo)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<JsonObject>(context!!, true){
                // The JSON body is posted as it arrives; nothing here reads fields from it, so any
                // parsing is left to observers of dataOk.
                override fun _onNext(list: JsonObject) {
                    dataOk.value = list
                }

                override fun _onError(code: Int, message: String) {
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        addSubscribe(flowable)
    }



    //获取短信验证码
    fun SMS(context: Context?,phone:String){
        // Requests a text to phone, and a null context throws at the !! before the call; this
        // endpoint yields a NullBean list, whereas getCode below returns JSON.
        val flowable = api.createService().SMS(phone)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!){
                override fun _onNext(list: List<NullBean>) {
                    dataNull.value=list
                }

                override fun _onError(code: Int, message: String) {
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        addSubscribe(flowable)
    }

    //倒计时方法
    fun Countdown(textview: TextView){
        // Builds a new CountDownTimerUtils on every call and keeps it only in this local, so this
        // class holds no handle to stop it; calling twice starts two timers on the same TextView.
        val countDownTimerUtils: CountDownTimerUtils = CountDownTimerUtils(textview, 60000, 1000)
        countDownTimerUtils.start()
    }



    //获取银行种类
    var BankBeans: MutableLiveData<List<BankBean>> = MutableLiveData()
    /**
     * Loads the bank types, and each success replaces BankBeans whole.
     */
    fun getBlakList(context: Context?){
        val flowable = api.createService().getBlakList()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<BankBean>>(context!!){
                override fun _onNext(list: List<BankBean>) {
                    BankBeans.value = list
                }

                override fun _onError(code: Int, message: String) {
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        addSubscribe(flowable)
    }

    //发送短信
    fun getCode(context: Context?,member_id:String,phone:String,type:String){
        // Takes member_id as a String while AddAddCard takes an Int; all three values go to
        // sendMsg unchanged.
        val flowable = api.createService().sendMsg(member_id,phone,type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<JsonObject>(context!!){
                override fun _onNext(list: JsonObject) {
                    DataOk.value = list
                }

                override fun _onError(code: Int, message: String) {
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        addSubscribe(flowable)
    }

    //绑定银行卡
    fun configBankCard(context: Context?,member_id:String,bank_id:String,code:String){
        // Binds bank_id using the code passed in, with member_id again a String; success reuses
        // the same LiveData as AddAddCard, so an observer cannot tell the two results apart by
        // where they land.
        val flowable = api.createService().configBankCard(member_id,bank_id,code)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<JsonObject>(context!!){
                override fun _onNext(list: JsonObject) {
                    dataOk.value = list
                }

                override fun _onError(code: Int, message: String) {
                    error.value=BaseException().apply {
                        this.code=code
                        this.msg=message
                    }
                }
            })
        addSubscribe(flowable)
    }



}
