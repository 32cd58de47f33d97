/*
 * Shows each ImgText as an item_house_configuration row whose icon comes from deployOk when
 * isSelect is true and from deployNo otherwise. A tap flips isSelect on the bound item and rebinds
 * that row, so the selection is kept in the data list.
 */
package com.example.spiderrental.Ui.Lessor.release.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper

class DeployAdapter : BaseQuickAdapter<ImgText, BaseViewHolder>
    (R.layout.item_house_configuration) {
    override fun convert(helper: BaseViewHolder?, item: ImgText?) {
        if (item?.isSelect!!) {
            GlideHelper.setPsth(item.deployOk!!, helper?.getView(R.id.mIvIcon))
        } else {
            GlideHelper.setPsth(item?.deployNo!!, helper?.getView(R.id.mIvIcon))
        }
        helper?.setText(R.id.mTvTlt, item?.text)
        helper?.itemView?.setOnClickListener {
            // Toggle the selection and redraw this item
            item?.isSelect = !item?.isSelect!!
            // layoutPosition is read at tap time, so the holder's current row is redrawn and
            // convert runs again with the flipped flag.
            this.notifyItemChanged(helper?.layoutPosition!!)
        }
    }
}
