/*
 * Loads one bank card's details and deletes a card for a member. Both requests use the same RxUtil
 * scheduler and result transformers. Details arrive in LessorBankListBean, a delete success in the
 * inherited dataNull, and any failure as a BaseException on the inherited error LiveData.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorBankListBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil
import io.reactivex.Flowable

class BankDeleteVM : BaseModel() {

    var LessorBankListBean: MutableLiveData<LessorBankListBean> = MutableLiveData()

    fun CardList(context: Context?, member_id: Int,id:Int) {
        // Fetches the card with id for member_id; context must be non-null because of the !!
        // below.
        val flowable = api.createService().CardDetails(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
                as Flowable<LessorBankListBean>

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<LessorBankListBean>(context!!, true) {
            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

            override fun _onNext(list: LessorBankListBean) {
                // Qualified with this@BankDeleteVM so the name refers to this view model's
                // property rather than the LessorBankListBean class of the same name.
                this@BankDeleteVM.LessorBankListBean.value = list
            }
        })
            )

    }

    /**
     * description  删除银行卡
     */
    fun DeteleCart(context: Context?, member_id: Int,id:Int) {
        // Success is posted to dataNull and details to LessorBankListBean, so observers can tell a
        // finished delete from a finished load by which LiveData fires.
        val flowable = api.createService().DeteleCard(member_id,id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
                as Flowable<List<NullBean>>

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true) {
            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

            override fun _onNext(list: List<NullBean>) {
                dataNull.value = list
            }
        })
            )

    }
}
