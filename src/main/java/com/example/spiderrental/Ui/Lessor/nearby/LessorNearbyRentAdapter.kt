/*
 * Binds each nearby rental record into the shared rent item layout. The description becomes the
 * row name, and region plus area become the label title. For every row a nested tag list is filled
 * from whichever of type, apartment, region, area and rent are present, and the renovating text
 * and head section are hidden. Tapping a row opens the rent detail screen with the record's id
 * under "ID".
 */
package com.example.spiderrental.Ui.Lessor.nearby

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorNearbyBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Ui.Lessor.view.LeftTextView

class LessorNearbyRentAdapter : BaseQuickAdapter<LessorNearbyBean, BaseViewHolder>(R.layout.item_rent_data) {
    override fun convert(helper: BaseViewHolder?, item: LessorNearbyBean?) {
       helper?.setText(R.id.tvRentHouseName,item?.describe)
        // A fresh nested adapter on each bind replaces the old one, so a recycled row never keeps
        // the previous item's tags.
        val adapterAdapter = HomeRentAdapterAdapter()
        val rvItemRentHouse:RecyclerView? = helper?.getView<RecyclerView>(R.id.rvItemRentHouse)
        rvItemRentHouse?.adapter=adapterAdapter
        rvItemRentHouse?.visibility=View.VISIBLE
        helper?.setGone(R.id.tvRenoving,false)
        helper?.setGone(R.id.LlHead,false)
        val list = ArrayList<String>()
        val LtLabels = helper?.getView<LeftTextView>(R.id.LeftTextView)
        // Missing parts become empty strings, so a null region with area "80" gives the title
        // "80".
        LtLabels?.findViewById<TextView>(R.id.title)?.text="${item?.region ?: ""}${item?.house_area ?: ""}"
        // Collect the non-empty attributes shown as tags in the nested list
        if (!item?.type.isNullOrEmpty()) {
            list.add(item?.type!!)
        }
        if (!item?.apartment.isNullOrEmpty()) {
            list.add(item?.apartment!!)
        }
        if (!item?.region.isNullOrEmpty()) {
            list.add(item?.region!!)
        }
        if (!item?.house_area.isNullOrEmpty()) {
            list.add(item?.house_area!!)
        }
        // Rent is tested through its string form, so a value of 1500 adds the tag "1500".
        if (item?.houes_ren != null && item?.houes_ren.toString().isNotEmpty()){
            list.add(item?.houes_ren.toString())
        }
        adapterAdapter.setNewData(list)


        // The listener is set again on every bind, so it always carries the id of the item now
        // shown.
        helper?.itemView?.setOnClickListener {
            mContext.startActivity(Intent(mContext,RentDetailActivity::class.java)
                .putExtra("ID",item?.id))
        }

    }
}
