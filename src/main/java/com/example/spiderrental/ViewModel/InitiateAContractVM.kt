/*
 * Loads house types and submits a new contract through the service from api.createService(),
 * publishing each response to its own MutableLiveData and each failure to the error LiveData
 * inherited from BaseModel. Both methods build an Rx chain, apply RxUtil.rxSchedulerHelper() and
 * then RxUtil.handleResult(), and register the subscription with addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.InitiateAContracBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class InitiateAContractVM:BaseModel(){

     /**
      * Set only by getAllHouseType. The request is the same one HomeSearchVM makes, but the
      * results go to this instance's own field.
      */
     var AllHouseTypeBeans= MutableLiveData<AllHouseTypeBean>()
    /**
     * Receives the server's reply to a contract submission made by getInitiateAContract.
     */
    var InitiateAContracBeans= MutableLiveData<InitiateAContracBean>()
    fun getAllHouseType(context: Context?){
        val flowable = api.createService().getAllHouseType()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :
            CommonSubscriber<AllHouseTypeBean>(context!!){
                override fun _onNext(list: AllHouseTypeBean) {
                   AllHouseTypeBeans.value=list
                }
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value=baseException
                }
            })
        )
    }

    /**
     * All thirty arguments after the context are non-null and are passed by position, in
     * declaration order, to the service's getInitiateAContract. Blank fields therefore still need
     * some string value, and adding or reordering a parameter here must be matched in that call.
     */
    fun getInitiateAContract(context: Context?,member_id:Int,house_id:Int,type:String,reserve_id:Int,
                             address:String,room:String,ting :String,wei:String ,start_time:String,end_time :String,price:String,toolprice :String,toolprice_cny:String,dic_pay:String
        ,pay_time:String,yajin:String,yajin_cny:String,other_free1:String,other_free2:String,
                             other_free3:String,rentaltype:String,zhu_mianji:String,zhu_num:String,zhu_max:String,rent_desc:String,
                             tenant_desc:String,total_floor:String,floor:String,mianji:String,chaoxiang:String){
        val flowable = api.createService().getInitiateAContract(member_id, house_id, type, reserve_id, address,
            room , ting , wei, start_time,
            end_time , price, toolprice , toolprice_cny,
            dic_pay , pay_time, yajin, yajin_cny , other_free1 ,
            other_free2 , other_free3, rentaltype , zhu_mianji , zhu_num , zhu_max ,
            rent_desc , tenant_desc, total_floor ,
            floor ,mianji ,chaoxiang)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object : CommonSubscriber<InitiateAContracBean>(context!!){
                override fun _onNext(list: InitiateAContracBean) {
                    InitiateAContracBeans.value=list
                }
                // A failed submission leaves InitiateAContracBeans unchanged, so only error tells
                // observers that the submission failed.
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value=baseException
                }
            })
        )
    }

    }
