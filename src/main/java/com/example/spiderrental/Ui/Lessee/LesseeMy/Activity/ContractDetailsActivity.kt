/*
 * Shows a contract preview as a list of images. The adapter is attached first, initData requests
 * the preview for the "id" extra, and the observer set in initClick hands each emitted list to the
 * adapter.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.widget.ImageView

import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LeaseContractBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.ViewModel.LeaseContractVM
import kotlinx.android.synthetic.main.activity_contract_details.*

class ContractDetailsActivity : BaseActivity<LeaseContractVM>() {
    var adapter = LeaseContractAdapter()
    override fun GetClass(): Class<LeaseContractVM> {
        return LeaseContractVM::class.java
    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("合同详情")
            .setBackFinish()
        list.adapter = adapter
    }

    override fun initData() {
        // Needs extras that carry an "id"; a missing bundle throws here.
        model.getPreviewContract(mContext, intent.extras!!.getInt("id"))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contract_details
    }

    override fun initClick() {
        // LiveData gives an active observer its latest value, so a result that arrived before this
        // registration still reaches the list.
        model.LeaseContractBeans.observe(this, Observer {
            // setNewData replaces the adapter's whole list instead of appending to it.
            adapter.setNewData(it)
        })
    }

    class LeaseContractAdapter() :
        BaseQuickAdapter<LeaseContractBean, BaseViewHolder>(R.layout.item_leasee_contract_details) {
        override fun convert(helper: BaseViewHolder?, item: LeaseContractBean?) {
            // Each row loads the item's url into its single ImageView; a null item or holder is
            // passed through by ?. as null.
            GlideHelper.setPsth(item?.url, helper?.getView<ImageView>(R.id.item_leasee_contract_details_iv))
        }
    }
}
