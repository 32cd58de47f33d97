/*
 * Wraps the contract requests for one screen. Each method builds a call on api.createService(),
 * composes it with RxUtil.rxSchedulerHelper() and then RxUtil.handleResult(), and registers the
 * subscription through addSubscribe. A successful reply goes to its own LiveData field: the
 * preview, the contract list, or the agree or refuse reply. The signing reminder is the exception
 * and writes to getDataNull(). Every failure becomes a BaseException on the inherited error
 * LiveData. No method needs another to have run first, and a later reply replaces the earlier
 * value in its field.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LeaseContractBean
import com.example.spiderrental.Bean.MineContractBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class MineContractVM:BaseModel(){
     /**
      * This is declared var, so assigning a new MutableLiveData would leave existing observers on
      * the old instance; getMyContract only sets its value.
      */
     var MineContractBeans = MutableLiveData<List<MineContractBean>>()

    /**
     * Agree and refuse replies use separate fields, so an observer can tell which decision the
     * server answered.
     */
    var agrees = MutableLiveData<List<NullBean>>()
    var refuses = MutableLiveData<List<NullBean>>()

    var LeaseContractBeans = MutableLiveData<List<LeaseContractBean>>()
    fun getPreviewContract(context: Context?,contract_id:Int){
        val api = api.createService().getPreviewContract(contract_id).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        // The context must be non-null, because !! throws before anything is subscribed. This is
        // the only method in the class that passes true as the subscriber's second argument.
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<LeaseContractBean>>(context!!,true){
            override fun _onNext(list: List<LeaseContractBean>) {
                LeaseContractBeans.value = list
            }

            // Every method in the class writes to the same error LiveData, so the value alone does
            // not show which request failed.
            override fun _onError(code: Int, message: String) {
                val ex = BaseException()
                ex.code = code
                ex.msg = message
                error.value = ex
            }

        }))
    }

    //我的合同
    fun getMyContract(context: Context?,member_id:Int,type:String,status:String){
        // The type and status strings are passed on unchanged, and the reply replaces
        // MineContractBeans whole rather than adding to an earlier list.
        val api = api.createService().getMyContract(member_id,type,status).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<MineContractBean>>(context!!){
            override fun _onNext(list: List<MineContractBean>) {
                MineContractBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val ex = BaseException()
                ex.code = code
                ex.msg = message
                error.value = ex
            }

        }))
    }
    //强制退租审核——承租方同意
    fun getAgreeToRefund(context: Context?,member_id:Int,id:Int){
        val api = api.createService().getAgreeToRefund(member_id,id).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!){
            override fun _onNext(list: List<NullBean>) {
                agrees.value = list
            }

            override fun _onError(code: Int, message: String) {
                val ex = BaseException()
                ex.code = code
                ex.msg = message

                error.value = ex
            }

        }))
    }
    //强制退租审核——承租方拒绝
    fun getRefusedToRefund(context: Context?,member_id:Int,id:Int){
        val api = api.createService().getRefusedToRefund(member_id,id).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!){
            override fun _onNext(list: List<NullBean>) {
                refuses.value = list
            }

            override fun _onError(code: Int, message: String) {
                val ex = BaseException()
                ex.code = code
                ex.msg = message
                error.value = ex
            }

        }))
    }
    //提醒签约 
    fun getRemindSigning(context: Context?,member_id:Int,id:Int){
        val api = api.createService().getRemindSigning(member_id,id).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!){
            override fun _onNext(list: List<NullBean>) {
                // Unlike the agree and refuse replies, the reminder reply has no field of its own
                // and goes to getDataNull().
                getDataNull().value = list
            }

            override fun _onError(code: Int, message: String) {
                val ex = BaseException()
                ex.code = code
                ex.msg = message
                error.value = ex
            }

        }))
    }

}
