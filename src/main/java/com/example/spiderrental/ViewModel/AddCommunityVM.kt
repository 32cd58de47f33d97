/*
 * Backs a screen for adding a community with two independent requests. One loads the list of
 * HomeTypeBean options for a type into TypeBeans. The other submits a new community's location and
 * name, with the result going to dataNull inherited from BaseModel. Both report failures the same
 * way, as a BaseException with code and message on the shared error LiveData, so an observer
 * cannot tell from error alone which request failed.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

class AddCommunityVM:BaseModel() {
    /**
     * This receives the whole list returned for the requested type; a later call replaces the
     * earlier list.
     */
    var TypeBeans = MutableLiveData<List<HomeTypeBean>>()

    /**
     * context must not be null, since !! throws on null.
     */
    fun getTypeBean(context: Context?,type:String){
        var flowable=api.createService().getTypeBean(type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :CommonSubscriber<List<HomeTypeBean>>(context!!){
                override fun _onNext(list: List<HomeTypeBean>) {
           TypeBeans.value=list
                }

                override fun _onError(code: Int, message: String) {
                    val e=BaseException()
                    e.code=code
                    e.msg=message
                    error.value=e
                }

            })
        )
    }
    /**
     * All nine values are passed to setAddCommunity in the order they are declared. context must
     * be non-null because of the !! below.
     */
    fun setAddCommunity(context: Context?,type:String,province:String,
                        city:String,county:String,address:String,name:String,
                        lng:String,lat:String){
        val flowable=api.createService().setAddCommunity(type,province,city,county,address,name,lng,lat)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :CommonSubscriber<List<NullBean>>(context!!){
                override fun _onNext(list: List<NullBean>) {
                    // dataNull and error live in BaseModel, so any other request there that writes
                    // them shares these observers.
                    dataNull.value=list
                }

                override fun _onError(code: Int, message: String) {
              val e=BaseException()
                    e.code=code
                    e.msg=message
                    error.value=e
                }

            })
        )
    }

}
