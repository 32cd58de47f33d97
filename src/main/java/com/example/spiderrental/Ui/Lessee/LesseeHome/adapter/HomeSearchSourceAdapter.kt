/*
 * Works like the home search filter chips, using the same layout and drawables, but for ImgText
 * source options whose selection flag is isSelect. A tap selects only the tapped row, rebinds all
 * rows and then notifies the optional listener.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter

/**
 * description: 来源
 */
class HomeSearchSourceAdapter : BaseQuickAdapter<ImgText, BaseViewHolder?>(R.layout.item_home_search_filte) {
    private var listener: ItemOnClickListenter<ImgText>? = null
    fun setListener(l: ItemOnClickListenter<ImgText>?) { listener = l }
    override fun convert(helper: BaseViewHolder?, item: ImgText?) {
        val mTvtlt = helper?.getView<TextView>(R.id.mTvtlt)
        mTvtlt?.text = item?.text
        // isSelect must be non-null; a null item or flag throws before anything is drawn.
        if (item?.isSelect !!) {
            mTvtlt?.background = mContext.getDrawable(R.drawable.bg_fflte_text_yellow)
            mTvtlt?.setTextColor(Color.parseColor("#F3B10E"))
        } else {
            mTvtlt?.background = mContext.getDrawable(R.drawable.bg_fflte_text_gary)
            mTvtlt?.setTextColor(Color.parseColor("#000000"))
        }
        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // layoutPosition is read when the click happens, so the selection follows the
                // row's position at that moment rather than at bind time.
                for (index in 0 until data.size) {
                    data.get(index).isSelect = helper?.layoutPosition == index
                }
                notifyDataSetChanged()
                if (listener != null)
                    listener!!.ItemOnClick(helper?.itemView, item, helper?.layoutPosition)
            }
        })
    }
}
