/*
 * Lists the HomeTypeBean names in item_my_fragment_imgtext rows with IvNext hidden, and passes row
 * taps to an optional listener set through setListener.
 */
package com.example.spiderrental.Ui.Lessor.release.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter

class RelsaseTypeAdapter : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>
    (R.layout.item_my_fragment_imgtext) {
    /**
     * Stays null until setListener is called, and while it is null taps do nothing.
     */
    private var listener:ItemOnClickListenter<HomeTypeBean>? = null
    fun setListener(l: ItemOnClickListenter<HomeTypeBean>?) { listener = l }
    override fun convert(helper: BaseViewHolder?, item: HomeTypeBean?) {
        helper?.setText(R.id.mTvTlt,item?.name)
        // In this holder API, false sets IvNext to GONE, so it takes no space.
        helper?.setGone(R.id.IvNext,false)
        helper!!.itemView.setOnClickListener {
            // Sends the bound item with the position at tap time, not at bind time.
            listener?.ItemOnClick(helper.itemView,item,helper.layoutPosition)
        }
    }
}
