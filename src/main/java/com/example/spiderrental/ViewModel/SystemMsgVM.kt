/*
 * Loads system notifications for a member from either of two service endpoints. Both methods
 * publish their result into the same LessorNearbyBean field and their failures into the inherited
 * error field. Because the field is shared, whichever reply arrives last wins. A screen should
 * therefore call only one of the two, or be ready for a later reply to overwrite an earlier one.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 * 系统通知
 */
class SystemMsgVM : BaseModel() {
    /**
     * Shared by both loaders: a result from getLesseeSystemDynamicList lands here too, so the
     * field's contents do not show which endpoint produced them.
     */
    var LessorNearbyBean: MutableLiveData<List<SystemBean.ListBean>> = MutableLiveData()

    /**
     * member_id is the only request argument. The subscriber passes true as CommonSubscriber's
     * second argument, as the reply and booking calls elsewhere do.
     */
    fun getSystemDynamicList(mContext: Context?, member_id: Int) {
        val disposable = api.createService().getSystemDynamicList(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<SystemBean.ListBean>>(mContext!!,true) {
                override fun _onNext(list: List<SystemBean.ListBean>) {
                    LessorNearbyBean.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value = baseException
                }
            })
        addSubscribe(disposable)
    }

    fun getLesseeSystemDynamicList(mContext: Context?, member_id: Int) {
        // Identical to getSystemDynamicList apart from the endpoint, including the true argument
        // to CommonSubscriber, so any change to result handling needs to be made in both methods.
        val disposable = api.createService().getLesseeSystemDynamicList(member_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<SystemBean.ListBean>>(mContext!!,true) {
                override fun _onNext(list: List<SystemBean.ListBean>) {
                    LessorNearbyBean.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value = baseException
                }
            })
        addSubscribe(disposable)
    }
}
