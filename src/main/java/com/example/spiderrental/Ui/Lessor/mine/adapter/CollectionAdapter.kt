/*
 * Binds each collected rent-seeking entry into the shared rent-data row layout. Tapping the row
 * opens RentDetailActivity with the entry's id under "ID". The row shows the description, a
 * location line and a nested tag list built from the entry's non-empty text fields. The header and
 * reserve-count views are hidden and btUnclick is shown. Tapping btUnclick passes the view, the
 * entry and the row position to whatever listener is set through setlistenter at that moment; with
 * none set, the tap does nothing.
 */
package com.example.spiderrental.Ui.Lessor.mine.adapter

import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorCollection
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.ItemOnClickListenter

class CollectionAdapter : BaseQuickAdapter<LessorCollection.RentSeekingBean, BaseViewHolder>(R.layout.item_rent_data) {

    var listenter : ItemOnClickListenter<LessorCollection.RentSeekingBean>? = null

    fun setlistenter(listternter: ItemOnClickListenter<LessorCollection.RentSeekingBean>?) {
        this.listenter = listternter
    }

    override fun convert(helper: BaseViewHolder?, item: LessorCollection.RentSeekingBean?) {

        helper?.itemView?.setOnClickListener {
            mContext.startActivity(
                Intent(mContext, RentDetailActivity::class.java).putExtra(
                    "ID",
                    item?.id
                )
            )
        }

        helper?.setVisible(R.id.btUnclick, true)

        //设置标签
        val mAdapter = HomeRentAdapterAdapter()
        // A fresh tag adapter is made on every bind, so a recycled row never shows the tags of the
        // item it held before.
        helper?.getView<RecyclerView>(R.id.rvPrivilege)?.adapter = mAdapter
        // Tags are added in the order type, apartment, region, house_area, houes_ren; an entry
        // with only type and region filled yields [type, region].
        val textList: MutableList<String> = mutableListOf()


        helper?.setText(R.id.tvRentDesc, item?.describe)
        // Region and house_area are joined with no separator, and null counts as empty: region "A"
        // with a null area shows "A".
        helper?.getView<LeftTextView>(R.id.leLocation)?.run {
            findViewById<TextView>(R.id.title)?.text =
                item?.region.orEmpty() + item?.house_area.orEmpty()
        }

        // In this adapter library, setGone with false sets the view to GONE, so the header and
        // reserve count take no space in these rows.
        helper?.setGone(R.id.LlHead, false)
        helper?.setGone(R.id.tvReserveCount, false)

        helper?.setVisible(R.id.rvPrivilege, true)//是否显示标签

        // A text field becomes a tag only when it is both non-null and non-empty.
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
        // houes_ren is checked for null on its own and then added in its string form.
        if (item?.houes_ren != null && item?.houes_ren.toString().isNotEmpty()) {
            item?.houes_ren.toString().let { textList.add(it) }
        }
        // Replaces the nested adapter's data with this row's tags.
        mAdapter.setNewData(textList)

        helper?.getView<TextView>(R.id.btUnclick)
            ?.setOnClickListener {
                // The listener and layoutPosition are read when the tap happens, not at bind time,
                // so they reflect the row's current position.
                listenter?.ItemOnClick(
                    it,
                    item,
                    helper?.layoutPosition
                )
            }

    }
}
