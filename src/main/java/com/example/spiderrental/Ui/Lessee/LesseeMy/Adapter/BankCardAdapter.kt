/*
 * Binds each saved bank card to a list row that shows its opening bank and card number, and passes
 * row clicks to an optional listener. The listener field is read only when a click happens, so a
 * listener set through setlistenter after rows are bound still receives the clicks. Row
 * backgrounds cycle through three drawables by position.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorBankListBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter

class BankCardAdapter :BaseQuickAdapter<LessorBankListBean, BaseViewHolder>(R.layout.item_bank_card){
    var listenter: ItemOnClickListenter<LessorBankListBean>? = null
    fun setlistenter(listenter: ItemOnClickListenter<LessorBankListBean>?){
        this.listenter=listenter
    }

    override fun convert(helper: BaseViewHolder?, item: LessorBankListBean?) {
            helper?.setText(R.id.item_bank_Name,item?.opening_bank)
            helper?.setText(R.id.item_bank_Number,item?.card)
            helper?.itemView?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    if (listenter!=null){
                        listenter?.ItemOnClick(p0, item, helper?.layoutPosition)
                    }
                }

            })
        var itemBankAll = helper?.getView<ConstraintLayout>(R.id.itemBankAll)
        // 按位置循环使用三种卡片背景
        when((helper!!.layoutPosition+1)%3){
            0->itemBankAll?.background=mContext.resources.getDrawable(R.drawable.card_bg)

            1->itemBankAll?.background=mContext.resources.getDrawable(R.drawable.card_bg_two)

            2->itemBankAll?.background=mContext.resources.getDrawable(R.drawable.card_bg_three)

        }
    }
}
