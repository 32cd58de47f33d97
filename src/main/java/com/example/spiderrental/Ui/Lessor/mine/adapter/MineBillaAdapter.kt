/*
 * Binds each Bill into a card sized to 90% of the screen width, showing the amount, the last
 * payment date and the paid state. Unpaid bills show the reminder button, whose taps go to the
 * listener set through setlistenter.
 */
package com.example.spiderrental.Ui.Lessor.mine.adapter

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.Bill
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class MineBillaAdapter : BaseQuickAdapter<Bill, BaseViewHolder>(R.layout.item_item_rent_bill_head) {

    /**
     * While this is null, taps on the reminder button do nothing.
     */
    var listenter: ItemOnClickListenter<Bill>?=null

    fun setlistenter(listenter:ItemOnClickListenter<Bill>?){
        this.listenter=listenter
    }
    override fun convert(helper: BaseViewHolder?, item: Bill?) {
        helper?.setText(R.id.ItemHandleMoneyGo,"提醒交租")
        helper?.setText(R.id.ItemHandleMoneyTlt,"本期应收金额(元)")

        // The cast needs the itemView to carry RecyclerView.LayoutParams. On a 1080px-wide screen
        // the width becomes 972px.
        val codParams = helper?.itemView?.layoutParams as RecyclerView.LayoutParams
        codParams.width = (QMUIDisplayHelper.getScreenWidth(mContext) * 0.90f).toInt()
        helper?.itemView?.layoutParams = codParams

        helper?.setText(R.id.ItemHandleMoneyNum,item?.money)

        helper?.setText(R.id.ItemHandleMoneyTime,"最后支付日期"+item?.start_time)

        // Only status 0 counts as unpaid and shows the button. Any other value hides it.
        if (item?.status==0){
            helper?.setText(R.id.ItemHandleMoneyType,"待支付")
            helper?.setVisible(R.id.ItemHandleMoneyGo,true)
        }else{
            helper?.setText(R.id.ItemHandleMoneyType,"已支付")
            helper?.setVisible(R.id.ItemHandleMoneyGo,false)
        }

        helper?.getView<TextView>(R.id.ItemHandleMoneyGo)?.setOnClickListener {
            if (listenter!=null){
                // layoutPosition is read at tap time, so it reflects the row's position after any
                // later list changes.
                listenter?.ItemOnClick(it,item,helper?.layoutPosition)
            }
        }
    }

}
