package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.BalanceDetailBean
import com.example.spiderrental.R

class BalanceDetailsAdapter : BaseQuickAdapter<BalanceDetailBean, BaseViewHolder>(R.layout.item_integral_list) {
    override fun convert(helper: BaseViewHolder?, item: BalanceDetailBean?) {
        helper?.setText(R.id.MyIntegralTlt, item?.remark)
        helper?.setText(R.id.MyIntegralTime, item?.time)
        // Status 1 is money in, any other status money out, as in the point lists.
        helper?.setText(R.id.MyIntegralNumber, (if (item?.status == 1) "+" else "-") + item?.money)
    }
}
