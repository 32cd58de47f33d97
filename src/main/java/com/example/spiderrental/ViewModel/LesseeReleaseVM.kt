/*
 * Sends create and edit calls for a rent entry, and loads the house types, region areas and
 * existing entry details that such a form uses. Each method builds a request with
 * api.createService(), applies RxUtil.rxSchedulerHelper() and RxUtil.handleResult(), subscribes a
 * CommonSubscriber and registers it with addSubscribe. Lookups fill this class's own fields, both
 * submit methods write to the inherited dataNull, and every failure goes to the inherited error as
 * a BaseException. Because create and edit share dataNull, an observer can only tell their results
 * apart by remembering which one it called.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.SeekingRentDetailsBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class LesseeReleaseVM : BaseModel() {

    var AllHouseTypeBeans = MutableLiveData<AllHouseTypeBean>()
    /**
     * Within this class, only getSeekingRentDetails fills this field; it holds one object, which
     * each call replaces.
     */
    var SeekingRentDetailsBeans = MutableLiveData<SeekingRentDetailsBean>()
    var AreaBeans = MutableLiveData<List<AreaBean>>()

    fun getAllHouseType(
        context: Context?
    ) {
        val flowable = api.createService().getAllHouseType()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<AllHouseTypeBean>(context!!) {
            override fun _onNext(list: AllHouseTypeBean) {
                AllHouseTypeBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

        }))
    }


    /**
     * The arguments go to the service in the same positional order. Since nearly all are String,
     * reordering them still compiles but sends values to the wrong fields. describe is the only
     * nullable argument and is passed through unchanged.
     */
    fun getPostARentRequest(
        context: Context?,
        member_id: Int,
        username: String,
        mobile: String,
        region: String,
        house_area: String,
        apartment: String,
        money: String,
        pay: String,
        type: String,
        houes_ren: String,
        dir: String,
        describe: String?
    ) {
        val flowable = api.createService()
            .getPostARentRequest(
                member_id,
                username,
                mobile,
                region,
                house_area,
                apartment,
                money,
                pay,
                type,
                houes_ren,
                dir,
                describe
            )
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        // The response is typed as a list of NullBean and only forwarded; nothing here inspects
        // its contents.
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<List<NullBean>>(context!!) {
            override fun _onNext(list: List<NullBean>) {
                // getEditRent writes this same holder, so whichever of the two responds last sets
                // the value that observers see.
                dataNull.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

        }))
    }

    /**
     * Takes the same fields as getPostARentRequest, with id inserted after member_id; each
     * signature must be kept in step with its own service method.
     */
    fun getEditRent(
        context: Context?,
        member_id: Int,
        id: Int,
        username: String,
        mobile: String,
        region: String,
        house_area: String,
        apartment: String,
        money: String,
        pay: String,
        type: String,
        houes_ren: String,
        dir: String,
        describe: String?
    ) {
        val flowable = api.createService()
            .getEditRent(
                member_id,
                id,
                username,
                mobile,
                region,
                house_area,
                apartment,
                money,
                pay,
                type,
                houes_ren,
                dir,
                describe
            )
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<List<NullBean>>(context!!) {
            override fun _onNext(list: List<NullBean>) {
                dataNull.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

        }))
    }

    fun getAreaBean(
        context: Context?, region: String
    ) {
        val flowable = api.createService().getAreaBean(region)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        // A null context throws NullPointerException here and leaves the built request
        // unsubscribed; the same holds in every method of this class.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<AreaBean>>(context!!) {
            override fun _onNext(list: List<AreaBean>) {
                AreaBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

        }))
    }

    /**
     * member_id and id are forwarded unchecked, and the result replaces SeekingRentDetailsBeans.
     */
    fun getSeekingRentDetails(context: Context?, member_id: Int, id: Int) {
        val flowable = api.createService()
            .getSeekingRentDetails(member_id, id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(flowable.subscribeWith(object :
            CommonSubscriber<SeekingRentDetailsBean>(context!!) {
            override fun _onNext(list: SeekingRentDetailsBean) {
                SeekingRentDetailsBeans.value = list
            }

            override fun _onError(code: Int, message: String) {
                // A failure here also lands in error, where it cannot be told apart from a failure
                // of the submit calls.
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

        }))
    }
}
