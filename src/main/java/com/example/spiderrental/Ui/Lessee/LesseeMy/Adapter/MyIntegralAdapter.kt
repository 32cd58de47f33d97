/*
 * Lists points records with their remark and time, and shows each amount with a leading plus when
 * status is 1 and a minus otherwise.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorIntegralBean
import com.example.spiderrental.R

class MyIntegralAdapter : BaseQuickAdapter<LessorIntegralBean.IntegralBean,BaseViewHolder>(R.layout.item_integral_list) {
    override fun convert(helper: BaseViewHolder?, item: LessorIntegralBean.IntegralBean?) {
        helper?.setText(R.id.MyIntegralTlt,item?.remark)
        helper?.setText(R.id.MyIntegralTime,item?.time)
        // Any status other than 1, or a null item, takes the minus branch.
        if (item?.status==1) {
            helper?.setText(R.id.MyIntegralNumber, "+${item.integral}")
        }else{
            helper?.setText(R.id.MyIntegralNumber, "-${item?.integral}")
        }
    }
}
