/*
 * Fills one listing row per ListBean: it loads the cover image, writes the title, a detail line
 * and the monthly price, styles the LeftTextView badge by comparing is_personal with one fixed
 * value, and shows up to three highlight tags taken from the comma-separated bright_spot. Tapping
 * a row opens HouseDetailsActivity with that item's id. Each bind sets every view's state again,
 * so a recycled row keeps nothing from the item it showed before.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LesseeMyRentMainBean
import com.example.spiderrental.Bean.MyRentBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter

class MyRentAdapter : BaseQuickAdapter<LesseeMyRentMainBean.ListBean, BaseViewHolder>(R.layout.item_recommend_my_list)  {
    override fun convert(helper: BaseViewHolder?, item: LesseeMyRentMainBean.ListBean?) {
        // The !! makes a null item or a null litpic throw here, before any view is touched; only a
        // value starting with "http" is used as it is.
        val isUrl = item?.litpic?.startsWith("http")!!
        // Relative image paths are resolved against the image host
        GlideHelper.setPsth(if (isUrl) item.litpic else "http://rental.example" + item.litpic, helper?.getView(R.id.Mcimg))
        helper?.setText(R.id.item_title, item?.title)

        if (helper != null) {
            helper.getView<LeftTextView>(R.id.ltname)?.textView?.text =  item?.is_personal
        }
        // Both branches set the icon and the text color, so a recycled row never keeps the other
        // kind's styling.
        if(item?.is_personal == "个人"){
        if (helper != null) {
            helper.getView<LeftTextView>(R.id.ltname)?.imageView?.setImageResource(R.mipmap.personal)
        }
            if (helper != null) {
                helper.getView<LeftTextView>(R.id.ltname)?.textView?.setTextColor(Color.parseColor("#EAE4A7"))
            }
        }else{
            if (helper != null) {
                helper.getView<LeftTextView>(R.id.ltname)?.imageView?.setImageResource(R.mipmap.company)
            }
            if (helper != null) {
                helper.getView<LeftTextView>(R.id.ltname)?.textView?.setTextColor(Color.parseColor("#5B9E34"))
            }
        }


        // Fields are joined with "/", and the last one gets the literal prefix shown; a null field
        // is rendered as the text "null", because Kotlin's nullable-string plus writes it out that
        // way.
        helper?.setText(R.id.item_house_deatils, item?.area + "/" + item?.apartment + "/" + item?.dir + "/总" + item?.title_floor)

        helper?.setText(R.id.mTvPricen, item?.money+"元/月")

        //  亮点
        var bright_spot_arr = item?.bright_spot?.split(",")
        // Walking the indices from the end and dropping one "" for each empty entry strips the
        // blanks that doubled or trailing commas leave: "wifi,,parking" splits to ["wifi", "",
        // "parking"] and ends as ["wifi", "parking"]. A null bright_spot makes the !! throw, while
        // an empty one splits to [""] and ends empty, which hides all three tags.
        for (i in bright_spot_arr!!.size-1 downTo  0){
            if (bright_spot_arr[i].isEmpty()){
                bright_spot_arr = bright_spot_arr.minus("")
            }
        }
        when {
            bright_spot_arr.size >= 3 -> {
                helper?.setText(R.id.ltx_1,  bright_spot_arr[0])
                helper?.setText(R.id.ltx_2,  bright_spot_arr[1])
                helper?.setText(R.id.ltx_3,  bright_spot_arr[2])
                helper?.setVisible(R.id.ltx_1, true)
                helper?.setVisible(R.id.ltx_2, true)
                helper?.setVisible(R.id.ltx_3, true)
            }
            bright_spot_arr.size== 2 -> {
                helper?.setText(R.id.ltx_1,  bright_spot_arr[0])
                helper?.setText(R.id.ltx_2,  bright_spot_arr[1])
                helper?.setVisible(R.id.ltx_1, true)
                helper?.setVisible(R.id.ltx_2, true)
                // setGone with false hides the view completely; the unused slots must be hidden
                // because a recycled row may still show tags from a longer list.
                helper?.setGone(R.id.ltx_3, false)
            }
            bright_spot_arr.size == 1 -> {
                helper?.setText(R.id.ltx_1,  bright_spot_arr[0])
                helper?.setVisible(R.id.ltx_1, true)
                helper?.setGone(R.id.ltx_2, false)
                helper?.setGone(R.id.ltx_3, false)
            }
            else -> {
                helper?.setGone(R.id.ltx_1, false)
                helper?.setGone(R.id.ltx_2, false)
                helper?.setGone(R.id.ltx_3, false)
            }
        }

        helper?.itemView?.setOnClickListener {
            // The handler captures this row's item, so a tap sends the id of the item bound to the
            // row most recently.
            mContext.startActivity(Intent(mContext, HouseDetailsActivity::class.java).putExtra("id", item!!.id) )

        }

    }

    var listener: ItemOnClickListenter<MyRentBean>? = null

}
