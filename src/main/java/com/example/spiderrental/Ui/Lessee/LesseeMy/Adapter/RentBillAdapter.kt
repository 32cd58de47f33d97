/*
 * Binds each rental history entry (Hist) into a row of item_rent_bill_list, and opens
 * HouseDetailsActivity with the house id when the row is tapped. Each convert call sets the
 * header, the listing details, the ended overlay, the personal/company badge and up to three
 * highlight labels from one item. Every view gets set in both branches of each check because rows
 * are recycled between items.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.Hist
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper

class RentBillAdapter : BaseQuickAdapter<Hist, BaseViewHolder>(R.layout.item_rent_bill_list) {
    override fun convert(holder: BaseViewHolder?, item: Hist?) {
        // Only rows whose item has isHead show the section title; the non-null assertion throws if
        // the adapter is given a null item.
        if (item!!.isHead) {
            holder?.getView<TextView>(R.id.ItemCollectionHouseTime)?.visibility = View.VISIBLE
        } else {
            holder?.getView<TextView>(R.id.ItemCollectionHouseTime)?.visibility = View.GONE
        }

        // houseStatus 1 picks the details title and hides the Occlusion overlay with GONE; any
        // other value picks the history title and shows the overlay.
        if (item.houseStatus == 1) {
            holder?.setText(R.id.ItemCollectionHouseTime, "我的租房明细")
            holder?.setGone(R.id.Occlusion,false)
        } else {
            holder?.setText(R.id.ItemCollectionHouseTime, "我的租房历史")
            holder?.setVisible(R.id.Occlusion,true)
        }

        val pathhouse = item?.litpic
        // Values starting with "http" are used as given; any other path gets the fixed host prefix
        // put in front. A null litpic throws here.
        val newpathhouse =
            if (pathhouse!!.startsWith("http")) pathhouse else "http://house-images.example${pathhouse}"
        GlideHelper.setPsth(newpathhouse, holder?.getView(R.id.LessorItemHouseImg))
        holder?.setText(R.id.LessorItemHouseName, item?.title)
        holder?.setText(
            R.id.LessorItemHousePosition,
            "${item?.area}/${item?.apartment}/${item?.dir}/总${item?.title_floor}"
        )
        holder?.setText(R.id.LessorItemHousePrice, "${item?.money}元/月")
        // Status 2 gets the in-progress label; every other value, including null, gets the ended
        // label.
        holder?.setText(
            R.id.mTvStatus, if (item?.status == 2) {
                "进行中"
            } else {
                "已结束"
            }
        )

        // The badge text is the is_personal() string itself; the branch below only changes its
        // icon and text colour.
        holder?.getView<LeftTextView>(R.id.LessorRentType)?.textView?.text =
        item.is_personal()

        /**
         * 个人/公司房源标识
         */
        if (item?.is_personal() == "个人") {
            holder?.getView<LeftTextView>(R.id.LessorRentType)?.imageView?.setImageResource(R.mipmap.personal)
            holder?.getView<LeftTextView>(R.id.LessorRentType)?.textView?.setTextColor(Color.parseColor("#EAE4A7"))
        } else {
            holder?.getView<LeftTextView>(R.id.LessorRentType)?.imageView?.setImageResource(R.mipmap.company)
            holder?.getView<LeftTextView>(R.id.LessorRentType)?.textView?.setTextColor(Color.parseColor("#5B9E34"))

        }

        /**
         * 房屋亮点处理
         */
        var houseBrightSpot = item.bright_spot!!.split(",")
        // Each empty entry found while walking back removes one "" from the list, so all of them
        // are removed. Example: "a,,b," splits to ["a","","b",""] and ends as ["a","b"].
        for (index in houseBrightSpot.size - 1 downTo 0) {
            if (houseBrightSpot[index].isEmpty()) {
                houseBrightSpot = houseBrightSpot.minus("")
            }
        }
        // At most three highlights are shown and any beyond the third are dropped. In this
        // library, setGone(id, false) sets GONE, which hides slots left over from a previous item.
        if (houseBrightSpot.size >= 3) {
            holder?.setText(R.id.Liang1, houseBrightSpot[0])
            holder?.setText(R.id.Liang2, houseBrightSpot[1])
            holder?.setText(R.id.Liang3, houseBrightSpot[2])
            holder?.setVisible(R.id.Liang1,true)
            holder?.setVisible(R.id.Liang2,true)
            holder?.setVisible(R.id.Liang3,true)
        } else if (houseBrightSpot.size == 2) {
            holder?.setText(R.id.Liang1, houseBrightSpot[0])
            holder?.setText(R.id.Liang2, houseBrightSpot[1])
            holder?.setVisible(R.id.Liang1,true)
            holder?.setVisible(R.id.Liang2,true)
            holder?.setGone(R.id.Liang3,false)
        } else if (houseBrightSpot.size == 1) {
            holder?.setText(R.id.Liang1, houseBrightSpot[0])
            holder?.setVisible(R.id.Liang1,true)
            holder?.setGone(R.id.Liang2,false)
            holder?.setGone(R.id.Liang3,false)
        } else {
            holder?.setGone(R.id.Liang1,false)
            holder?.setGone(R.id.Liang2,false)
            holder?.setGone(R.id.Liang3,false)
        }
        // The listener is replaced on each bind, so a tap sends this item's id under the extra key
        // "id".
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mContext.startActivity(Intent(mContext, HouseDetailsActivity::class.java).putExtra("id",item!!.id))
            }

        })
    }

}
