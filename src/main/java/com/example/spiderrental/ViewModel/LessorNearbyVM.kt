/*
 * Searches nearby rental listings for the lessor side, using location and filter strings, and
 * separately loads all house types. The search results and the house types land in two LiveData
 * fields. Failures from either request go to the inherited error field.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AllHouseTypeBean
import com.example.spiderrental.Bean.LessorNearbyBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

/**
 *出租方的 附近房源
 * */
class LessorNearbyVM  : BaseModel() {
    var LessorNearbyBean : MutableLiveData<List<LessorNearbyBean>> = MutableLiveData()
    var AllHouseTypeBeans : MutableLiveData<AllHouseTypeBean> = MutableLiveData()
    /**
     * Forwards every filter unchanged and in the same order to getLessorNearby, so the argument
     * order here must match that API method. Only money_di and money_gao may be null; the rest
     * must be non-null strings.
     */
    fun getLessorCollection(context: Context?,lng:String,lat:String,houes_type:String,apartment:String,
                            money:String,houes_ren:String,dir:String,is_personal:String,
                            house_area:String,money_di:String?,money_gao:String?){
        val flowable = api.createService()
                .getLessorNearby(lng,lat,houes_type,apartment,
                        money,houes_ren,dir,is_personal,house_area,money_di,money_gao)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        // Each search replaces the previous list instead of appending to it, so results for an
        // older filter set are overwritten.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<LessorNearbyBean>>(context!!,true){
            override fun _onNext(t: List<LessorNearbyBean>) {
                LessorNearbyBean.value=t
            }

            override fun _onError(code: Int, message: String) {
                val error = BaseException()
                error.code = code
                error.msg = message
                this@LessorNearbyVM.error.value = error
            }

        }))
    }
    fun getAllHouseType(context: Context?){
        val flowable = api.createService().getAllHouseType()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
        // This subscriber omits the true argument that the search request passes.
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<AllHouseTypeBean>(context!!){
            override fun _onNext(t: AllHouseTypeBean) {
                AllHouseTypeBeans.value=t
            }

            override fun _onError(code: Int, message: String) {
                val error = BaseException()
                error.code = code
                error.msg = message
                this@LessorNearbyVM.error.value = error
            }
        }))
    }
}
