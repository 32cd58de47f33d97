/*
 * Loads a rental detail record for a member and id into HomeRecommend. It also submits a viewing
 * booking, whose NullBean-list response goes to the dataNull LiveData inherited from BaseModel.
 * Both requests follow the shared RxUtil transform and addSubscribe pattern and report failures
 * through the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.RentDetailBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LookHouseVM:BaseModel(){
    var HomeRecommend=MutableLiveData<RentDetailBean>()


    /**
     * Calls getTenantDetails with member_id and then id, and stores the RentDetailBean in
     * HomeRecommend.
     */
    fun getHomeRecommend(context: Context?,member_id:Int,id:Int){
        val flowable = api.createService().getTenantDetails(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<RentDetailBean>(context!!) {
            override fun _onNext(list: RentDetailBean) {
                HomeRecommend.value=list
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
     * All six arguments are forwarded unchanged. The time value is a plain string, so its format
     * is whatever the booking endpoint accepts.
     */
    fun getBookATenant(context: Context?,member_id:Int,rent_seeking_id:Int,user_id:Int,username:String,mobile:String,time:String){
        val flowable = api.createService().getBookATenant(member_id,rent_seeking_id,user_id,username,mobile,time)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<List<NullBean>>(context!!,true) {
            override fun _onNext(list: List<NullBean>) {
                // A successful booking yields a list of NullBean, which observers of dataNull can
                // use as the success signal.
                dataNull.value=list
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
