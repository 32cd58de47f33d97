/*
 * Fills item_integral_list rows for the landlord's credit entries with remark, time and signed
 * integral. Status 1 shows "+", any other "-", so status 1 with integral 10 gives "+10".
 */
package com.example.spiderrental.Ui.Lessor.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorCreditBean
import com.example.spiderrental.R

class MyLessorCreditAdapter : BaseQuickAdapter<LessorCreditBean.IntegralBean, BaseViewHolder>(R.layout.item_integral_list) {
    override fun convert(helper: BaseViewHolder?, item: LessorCreditBean.IntegralBean?) {
        helper?.setText(R.id.MyIntegralTlt, item?.remark)
        helper?.setText(R.id.MyIntegralTime, item?.time)
        helper?.setText(R.id.MyIntegralNumber, (if (item?.status == 1) "+" else "-") + item?.integral)
    }
}
