/*
 * Binds the landlord's own house listings into the rent-data row layout. Each row shows the
 * description, a location line from region plus house_area, and a nested tag list of non-empty
 * fields. A tap opens RentDetailActivity with the listing's id under "ID". There is no listener
 * here, and the header, reserve-count and btUnclick views are left as the layout defines them.
 */
package com.example.spiderrental.Ui.Lessor.mine.adapter

import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorMineHoseBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Ui.Lessor.view.LeftTextView

class LessorHouseRentAdapter :
    BaseQuickAdapter<LessorMineHoseBean.ListBean, BaseViewHolder>(R.layout.item_rent_data) {
    override fun convert(helper: BaseViewHolder?, item: LessorMineHoseBean.ListBean?) {
        helper?.setText(R.id.tvRentDesc, item?.describe)

        // A new tag adapter is made per bind, so recycled rows start with only this item's tags.
        val mAdapter = HomeRentAdapterAdapter()
        helper?.getView<RecyclerView>(R.id.rvPrivilege)?.adapter = mAdapter
        val textList: MutableList<String> = mutableListOf()


        // The location joins region and house_area with no separator, and null parts count as
        // empty.
        helper?.getView<LeftTextView>(R.id.leLocation)?.run {
            findViewById<TextView>(R.id.title)?.text =
                item?.region.orEmpty() + item?.house_area.orEmpty()
        }
        // Tags are added in the order type, apartment, region, house_area, houes_ren, skipping
        // null or empty fields.
        if (item?.type.orEmpty().isNotEmpty()) {
            item?.type.let { textList.add(it!!) }
        }
        if (item?.apartment.orEmpty().isNotEmpty()) {

            item?.apartment.let { textList.add(it!!) }
        }
        if (item?.region.orEmpty().isNotEmpty()) {

            item?.region.let { textList.add(it!!) }
        }
        if (item?.house_area.orEmpty().isNotEmpty()) {

            item?.house_area.let { textList.add(it!!) }
        }
        // houes_ren is tested for null separately and added as its string form.
        if (item?.houes_ren != null && item?.houes_ren.toString().isNotEmpty()) {

            item?.houes_ren.toString().let { textList.add(it) }
        }

        // Replaces the nested adapter's data with this row's tags.
        mAdapter.setNewData(textList)

        helper?.itemView?.setOnClickListener {
            mContext.startActivity(Intent(mContext, RentDetailActivity::class.java).putExtra("ID",item?.id))
        }


    }

}
