/*
 * Renders each CityBean as a name row with the right-hand arrow hidden and keeps a single
 * selection. Tapping a row marks only that position as selected and redraws the whole list so
 * every row repaints its colour. It then passes the tap to the listener given through setListener.
 * TYPE is only stored and returned for callers; convert never reads it.
 */
package com.example.spiderrental.Ui.Lessor.home.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.CityBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.ItemOnClickListenter

class HomeSearchCityAdapter : BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_my_fragment_imgtext) {

    private var Listener: ItemOnClickListenter<CityBean>? = null //点击事件监听
    private var TYPE: Int = -1
    fun setListener(l: ItemOnClickListenter<CityBean>?) { Listener = l }
    fun setTYPE(t: Int) { TYPE = t }
    fun getTYPE() = TYPE
    override fun convert(helper: BaseViewHolder?, item: CityBean?) {
        //设置文字
        helper?.setText(R.id.my_fragment_imgtext_tv_product_name, item?.name)
        //隐藏右边图片
        helper?.setGone(R.id.IvNext, false)
        //如果是选中状态
        if (item?.isSelected!!) {
            helper?.setTextColor(R.id.my_fragment_imgtext_tv_product_name, Color.parseColor("#FFBB13"))
        } else {
            helper?.setTextColor(R.id.my_fragment_imgtext_tv_product_name, Color.parseColor("#333333"))
        }
        //点击事件
        helper!!.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //只有点击的条目为选中状态,其余全部更新成false
                for (i in data.indices) {
                    var item2: CityBean = data[i] as CityBean
                    if (helper != null) {
                        // Only the row whose index equals the tapped holder's layoutPosition
                        // becomes true, so after a tap exactly one item is selected. For example,
                        // tapping position 2 of 5 leaves positions 0, 1, 3 and 4 false.
                        item2.isSelected = i == helper?.layoutPosition
                    }
                }
                //刷新适配器
                notifyDataSetChanged()
                if (Listener != null) {
                    Listener!!.ItemOnClick(helper!!.itemView, item, helper?.layoutPosition)
                }
            }
        })
    }

}
