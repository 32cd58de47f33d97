/*
 * Binds each system message to an item_system_msg row, showing its message text and time.
 */
package com.example.spiderrental.Ui.Lessor.msg.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.R

class SystemMsgAdapter : BaseQuickAdapter<SystemBean.ListBean, BaseViewHolder>(R.layout.item_system_msg) {
    override fun convert(helper: BaseViewHolder?, item: SystemBean.ListBean?) {
      helper?.setText(R.id.tv_name,item?.message)
      helper?.setText(R.id.tv_time,item?.time)
        // Passing false to setGone keeps red_view visible on every row.
        helper?.setGone(R.id.red_view,false)
    }
}
