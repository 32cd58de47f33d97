/*
 * Lists life-service entries fetched by LifeServicesVM. At startup the adapter is attached and
 * getAgreement is requested; the LessorBankListBeans observer then replaces the list contents.
 * Each row shows an image and a name, and a tap opens ExternalLinkActivity with the entry's name
 * under "tlt" and its url under "url".
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LifeServicesBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.view.BottomTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.ViewModel.LifeServicesVM

import kotlinx.android.synthetic.main.activity_life_services.*

class LifeServicesActivity : BaseActivity<LifeServicesVM>() {
    private var adapter = LifeServicesAdapter()

    override fun GetClass(): Class<LifeServicesVM> {
        return LifeServicesVM::class.java
    }
    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("生活服务")
            .setBackFinish()
        ServiceList.adapter  =adapter
        // The result arrives through LessorBankListBeans, which is observed in initData.
        model?.getAgreement(mContext)
    }

    override fun initData() {
        model.LessorBankListBeans.observe(this, Observer {
            adapter.setNewData(it)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_life_services
    }

    override fun initClick() {
    }
    class LifeServicesAdapter : BaseQuickAdapter<LifeServicesBean, BaseViewHolder>( R.layout.item_domestic_services) {
        override fun convert(helper: BaseViewHolder?, item: LifeServicesBean?) {
            val view = helper?.getView<BottomTextView>(R.id.bottomTextView)
           // The image path is a fixed server prefix joined with litpic; a null litpic is appended
           // as the text "null".
           GlideHelper.setPsth("http://server.example"+ item?.litpic.toString(),view?.imageView)
            view?.textView?.text=item?.name
           // The listener is set on every bind, so a recycled row always opens the item it
           // currently shows.
           helper?.itemView?.setOnClickListener {
               val bundle = Bundle()
               bundle.putString("tlt", item?.name)
               bundle.putString("url", item?.url)
               mContext.startActivity(Intent(mContext, ExternalLinkActivity::class.java).putExtras(bundle))
           }
        }
    }
}
