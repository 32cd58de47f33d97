/*
 * Binds bank-card rows, showing opening_bank and card, and gives each row one of three backgrounds
 * that repeat in turn by position. A row tap passes the view, item and position to the listener
 * set through setlistenter at tap time.
 */
package com.example.spiderrental.Ui.Lessor.mine.adapter

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorBankListBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter

class LessorBankCardAdapter:BaseQuickAdapter<LessorBankListBean,BaseViewHolder>(R.layout.item_bank_card) {
    var listenter : ItemOnClickListenter<LessorBankListBean>? = null

    fun setlistenter(listternter: ItemOnClickListenter<LessorBankListBean>?) {
        this.listenter = listternter
    }
    override fun convert(helper: BaseViewHolder?, item: LessorBankListBean?) {

        helper?.setText(R.id.bankName,item?.opening_bank)
        helper?.setText(R.id.bankCard,item?.card)

        // The listener is looked up when the tap happens; if none is set, the tap is ignored.
        helper?.itemView?.setOnClickListener {
            if (listenter != null){
                listenter?.ItemOnClick(
                    it,
                    item,
                    helper?.layoutPosition
                )
            }

        }

        val bankLayoutAll = helper?.getView<ConstraintLayout>(R.id.itemBankAll)


        // The position is shifted by one and taken mod 3. Position 0 gives 1 (card_bg_two), 1
        // gives 2 (card_bg_three), 2 gives 0 (card_bg), and position 3 starts over with
        // card_bg_two.
        val layoutPosition = ((helper?.layoutPosition!!)+1)%3

        if (layoutPosition == 0){
            bankLayoutAll?.background = mContext.resources.getDrawable(R.drawable.card_bg)
        }else if(layoutPosition == 1){
            bankLayoutAll?.background = mContext.resources.getDrawable(R.drawable.card_bg_two)
        }else if (layoutPosition == 2){
            bankLayoutAll?.background = mContext.resources.getDrawable(R.drawable.card_bg_three)
        }


    }
}
