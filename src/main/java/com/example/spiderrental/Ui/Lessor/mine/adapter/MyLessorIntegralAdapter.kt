/*
 * Binds each integral record into a row showing its remark, its time and a signed integral amount.
 */
package com.example.spiderrental.Ui.Lessor.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorIntegralBean
import com.example.spiderrental.R

class MyLessorIntegralAdapter : BaseQuickAdapter<LessorIntegralBean.IntegralBean, BaseViewHolder>(R.layout.item_integral_list) {
    override fun convert(helper: BaseViewHolder?, item: LessorIntegralBean.IntegralBean?) {
        helper?.setText(R.id.MyIntegralTlt,item?.remark)
        helper?.setText(R.id.MyIntegralTime,item?.time)
        // Only status 1 gets "+", and any other status, null included, gets "-". For integral 10
        // the row reads "+10" or "-10".
        if (item?.status==1){
            helper?.setText(R.id.MyIntegralNumber,"+"+item?.integral)
        }else{
            helper?.setText(R.id.MyIntegralNumber,"-"+item?.integral)
        }


    }

}
