/*
 * Binds each Bill into a card that is 90% of the screen width, showing the amount, the last
 * payment date and the payment state. A pay button appears only for unpaid bills. Taps on it go to
 * the listener registered through setlistenter, with the view, the bill and its position.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.Bill
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class RentBillHeadRecyclerAdapter : BaseQuickAdapter<Bill, BaseViewHolder>(R.layout.item_item_rent_bill_head){
    /**
     * Stays null until setlistenter is called; until then, taps on the pay button do nothing.
     */
    var listenter : ItemOnClickListenter<Bill>?=null


    fun setlistenter(listenter: ItemOnClickListenter<Bill>){
        this.listenter=listenter
    }




    override fun convert(holder: BaseViewHolder?, item: Bill?) {
        /**设置Width**/
        val params =
            holder?.itemView?.layoutParams as RecyclerView.LayoutParams
        // The card width is derived from the screen width, not from the RecyclerView. Example: a
        // 1080 px screen gives 972 px.
        params.width = (QMUIDisplayHelper.getScreenWidth(mContext) * 0.9f).toInt()
        holder?.itemView?.layoutParams = params

        holder?.setText(R.id.ItemHandleMoneyTlt,"本期应支付金额(元)")
        holder?.setText(R.id.ItemHandleMoneyNum,item?.money)
        holder?.setText(R.id.ItemHandleMoneyTime,"最后支付日期${item?.start_time}")
        // Status 0 means unpaid and shows the button. Any other value hides it with
        // setVisible(false), which makes it INVISIBLE, so its space is kept.
        if(item?.status==0){
            holder?.setText(R.id.ItemHandleMoneyType,"待支付")
            holder?.setVisible(R.id.ItemHandleMoneyGo,true)
        }else{
            holder?.setText(R.id.ItemHandleMoneyType,"已支付")
            holder?.setVisible(R.id.ItemHandleMoneyGo,false)
        }
        // The listener is set again on each bind, so it sends the current bill and the
        // layoutPosition read at the moment of the click.
        holder?.getView<TextView>(R.id.ItemHandleMoneyGo)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if(listenter!=null){
                    listenter?.let { it.ItemOnClick(p0,item,holder?.layoutPosition) }
                }
            }
        })

    }
}
