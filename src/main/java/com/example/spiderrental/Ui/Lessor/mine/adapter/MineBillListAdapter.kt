/*
 * Fills one row of the rental bill list from a Hist record, resetting each toggled view on every
 * bind because rows are recycled. isHead controls whether the section heading shows, and
 * houseStatus picks the heading text and whether the Occlusion overlay covers the row. The text
 * fields show the image, title, address and price, and the status, personal-or-company badge and
 * up to three tags are derived from the record's fields. Tapping the row opens
 * HouseDetailsActivity with the record's id.
 */
package com.example.spiderrental.Ui.Lessor.mine.adapter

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

class MineBillListAdapter : BaseQuickAdapter<Hist, BaseViewHolder>(R.layout.item_rent_bill_list) {
    override fun convert(helper: BaseViewHolder?, item: Hist?) {
        // Both item and its isHead must be non-null here, since the !! throws before any view is
        // bound.
        if (item?.isHead!!){
            helper?.getView<TextView>(R.id.ItemCollectionHouseTime)?.visibility = View.VISIBLE
        }else{
            helper?.getView<TextView>(R.id.ItemCollectionHouseTime)?.visibility = View.GONE
        }
        // houseStatus 1 hides Occlusion (setGone with false means GONE), and any other value, null
        // included, shows it. Both branches set it so a recycled row never keeps the previous
        // overlay.
        if (item?.houseStatus == 1){
            helper?.setText(R.id.ItemCollectionHouseTime,"我的出租明细")
            helper?.setGone(R.id.Occlusion,false)
        }else{
            helper?.setText(R.id.ItemCollectionHouseTime,"我的出租历史")
            helper?.setVisible(R.id.Occlusion,true)
        }
        // Only paths not already starting with "http" get the fixed host prepended, so "/p/1.jpg"
        // becomes host + "/p/1.jpg" while a full URL passes through unchanged.
        GlideHelper.setPsth(if (item?.litpic.orEmpty()
                .startsWith("http")) item?.litpic else "http://house-images.example${item?.litpic}",helper?.getView(R.id.LesseeCollectHouseImage))
        helper?.setText(R.id.LesseeCollectHouseTlt,item?.title)
        // Joins area, apartment and dir with '/' and then appends a fixed prefix and title_floor
        // as the last segment.
        helper?.setText(R.id.LesseeCollectHouseAddress,
            item?.area+'/'+item?.apartment+'/'+item?.dir+'/'+"总"+item?.title_floor)
        helper?.setText(R.id.LesseeCollectHousePrice,item?.money+"元/月")
        // Only status 2 gets the first label, and every other value, including null, gets the
        // second.
        helper?.setText(R.id.mTvStatus,if (item?.status==2)"进行中" else "已结束")
        helper?.getView<LeftTextView>(R.id.LesseeCollectHouseDiscount)?.textView?.text = item?.is_personal()
        // The same is_personal() result serves as the badge text and as the switch. Only the exact
        // value in the check gets the personal icon and colour, and anything else gets the company
        // ones.
        if (item?.is_personal()=="个人"){
            helper?.getView<LeftTextView>(R.id.LesseeCollectHouseDiscount)?.imageView?.setImageResource(R.mipmap.personal)
            helper?.getView<LeftTextView>(R.id.LesseeCollectHouseDiscount)?.textView?.setTextColor(Color.parseColor("#EAE4A7"))
        }else{
            helper?.getView<LeftTextView>(R.id.LesseeCollectHouseDiscount)?.imageView?.setImageResource(R.mipmap.company)
            helper?.getView<LeftTextView>(R.id.LesseeCollectHouseDiscount)?.textView?.setTextColor(Color.parseColor("#5B9E34"))
        }
        // Requires bright_spot to be non-null. Splitting "a,,b," gives ["a","","b",""].
        var houseTag: List<String> = (item?.bright_spot?.split(","))!!
        // drop the empty entries left by stray commas
        for (i in houseTag.size - 1 downTo 0) {
            if (houseTag[i].isEmpty()) {
                // minus removes only the first "" each time, so the loop calls it once per empty
                // entry it meets. Trace for ["a","","b",""]: i=3 removes the first "" giving
                // ["a","b",""], and i=2 removes the next, leaving ["a","b"].
                houseTag = houseTag.minus("")
            }
        }
        // At most three tags are shown, and extra entries are ignored. Every branch sets all three
        // views so recycled rows do not keep stale tags.
        if (houseTag.size >= 3) {
            helper?.setText(R.id.HouseTag1, houseTag[0])
            helper?.setText(R.id.HouseTag2, houseTag[1])
            helper?.setText(R.id.HouseTag3, houseTag[2])
            helper?.setVisible(R.id.HouseTag1, true)
            helper?.setVisible(R.id.HouseTag2, true)
            helper?.setVisible(R.id.HouseTag3, true)
        } else if (houseTag.size == 2) {
            helper?.setText(R.id.HouseTag1, houseTag[0])
            helper?.setText(R.id.HouseTag2, houseTag[1])
            helper?.setVisible(R.id.HouseTag1, true)
            helper?.setVisible(R.id.HouseTag2, true)
            helper?.setGone(R.id.HouseTag3, false)
        } else if (houseTag.size == 1) {
            helper?.setText(R.id.HouseTag1, houseTag[0])
            helper?.setVisible(R.id.HouseTag1, true)
            helper?.setGone(R.id.HouseTag2, false)
            helper?.setGone(R.id.HouseTag3, false)
        }else{
            helper?.setGone(R.id.HouseTag1, false)
            helper?.setGone(R.id.HouseTag2, false)
            helper?.setGone(R.id.HouseTag3, false)
        }

        // The listener is replaced on every bind and captures this bind's item.
        helper?.itemView?.setOnClickListener {
            mContext.startActivity(Intent(mContext,HouseDetailsActivity::class.java)
                .putExtra("id",item!!.id))

        }

    }
}
