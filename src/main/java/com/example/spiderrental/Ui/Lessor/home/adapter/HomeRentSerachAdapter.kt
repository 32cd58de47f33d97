/*
 * Binds a listing row in the item_rent_data layout, showing its tags in a nested RecyclerView
 * instead of the flex container. It collects up to five non-empty fields into a list and hands it
 * to a fresh HomeRentAdapterAdapter, which colors each tag by position. Tapping the row opens
 * RentDetailActivity with the listing id.
 */
package com.example.spiderrental.Ui.Lessor.home.adapter

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView

import java.util.ArrayList

class HomeRentSerachAdapter : BaseQuickAdapter<HomeRecommendBean.ListBean, BaseViewHolder>(R.layout.item_rent_data) {
    override fun convert(helper: BaseViewHolder?, item: HomeRecommendBean.ListBean?) {
        helper?.setText(R.id.TvItemRentDatadescrie, item?.describe)
        // A new inner adapter is created on every bind and attached to the nested list, so no tag
        // data carries over from a recycled row.
        val adapter = HomeRentAdapterAdapter()
        helper?.getView<RecyclerView>(R.id.ItemHomeRentList)?.adapter = adapter
        helper?.getView<RecyclerView>(R.id.ItemHomeRentList)?.visibility=View.VISIBLE
        // With false as the visibility argument, setGone hides the flex tag container and the
        // header, leaving only the nested list for tags.
        helper?.setGone(R.id.TvItemRentDatadataroom, false)
        helper?.setGone(R.id.LlHead,  false)
        val arrayListOf = ArrayList<String>()
        helper?.getView<LeftTextView>(R.id.homeRentTitle)?.findViewById<TextView>(R.id.title)?.text =
            "${item?.region.orEmpty()}${item?.house_area.orEmpty()}"

        // houes_type takes the place of type: type is read only when houes_type is null, so an
        // empty houes_type adds neither field.
        if (item?.houes_type != null) {
            if (item?.houes_type!!.length > 0) {
                arrayListOf?.add(item?.houes_type.toString())
            }
        } else {
            if (item?.type != null) {
                if (item?.type!!.length > 0) {
                    arrayListOf?.add(item?.type.toString())
                }
            }
        }
        //户型
        if (item?.apartment != null && item?.apartment?.length!! > 0) {
            arrayListOf?.add(item?.apartment.toString())
        }
        //城市
        if (item?.region != null && item?.region?.length!! > 0) {
            arrayListOf?.add(item?.region.toString())
        }
        //区域
        if (item?.house_area != null && item?.house_area?.length!! > 0) {
            arrayListOf?.add(item?.house_area.toString())
        }
        //至少居住人数
        if (item?.houes_ren != null && item?.houes_ren.toString().length > 0) {
            arrayListOf?.add((item?.houes_ren ?: "").toString())
        }

        // setNewData replaces the inner list; the first tag is drawn green there, because that
        // adapter offsets position by one.
        adapter.setNewData(arrayListOf)
        helper?.itemView?.setOnClickListener {
            mContext!!.startActivity(
                Intent(
                    mContext,
                    RentDetailActivity::class.java
                ).putExtra("ID", item?.id)
            )
        }

    }


}
