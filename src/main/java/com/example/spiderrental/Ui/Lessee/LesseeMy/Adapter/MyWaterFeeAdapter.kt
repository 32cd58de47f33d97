/*
 * Binds each viewing-appointment record to a list row; a tag fixed at construction chooses how the
 * status button and contact line are filled, and the rest of the row shows the house photo,
 * details, up to three feature tags, owner avatar and appointment time. Clicks on the status
 * button go to the listener set through setlistenter, but only for pending rows. Tapping an agreed
 * row's contact line opens the dialer, and tapping the row opens the house details screen.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LeesseeMyWaterFeeBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter
import org.jetbrains.anko.textColor

/**
 * The tag is fixed per adapter instance, so every row in one list takes the same branch in
 * convert; any value other than 0, 1 or -1 leaves the status button and contact text untouched.
 */
class MyWaterFeeAdapter(var tag:Int): BaseQuickAdapter<LeesseeMyWaterFeeBean, BaseViewHolder>(R.layout.item_my_water_fee) {

    /**
     * Receives clicks on the status button of tag-1 rows whose status is 1; while it is null such
     * clicks do nothing.
     */
    var listenter: ItemOnClickListenter<LeesseeMyWaterFeeBean>?=null
    fun setlistenter(listenter: ItemOnClickListenter<LeesseeMyWaterFeeBean>?){
        this.listenter=listenter
    }
    /**
     *tag:0：已取消，1：预约中 -1：已拒绝
     */
    override fun convert(helper: BaseViewHolder?, item: LeesseeMyWaterFeeBean?) {

        when(tag){
            0->{
                if (item?.member!=null&&helper!=null) {
                    helper.setText(R.id.ItemHouseContact, item?.member?.name)
                }
                helper?.setText(R.id.ItemCollectionCancel,"已取消")
                helper?.getView<TextView>(R.id.ItemCollectionCancel)?.background=null
            }
            1->{
                // Holders are reused, so a dialer listener that an earlier status-2 row set is
                // cleared before this row is bound.
                helper?.getView<TextView>(R.id.ItemHouseContact)?.setOnClickListener(null)
                if ( item?.status==1) {
                    helper?.setText(R.id.ItemCollectionCancel, "取消")
                    if (item?.member!=null&&helper!=null) {
                        helper.setText(R.id.ItemHouseContact, item?.member?.name)
                    }
                }else if( item?.status==2&&helper!=null){
                    helper.setText(R.id.ItemCollectionCancel, "已同意")
                    if (item?.member!=null) {
                        // Agreed rows show the mobile number after the name, separated by two
                        // tabs.
                        helper.setText(R.id.ItemHouseContact, item?.member?.name+"\t\t"+item?.member?.mobile)
                        helper?.getView<TextView>(R.id.ItemHouseContact)?.setOnClickListener {
                            val intent = Intent(Intent.ACTION_DIAL)
                            // ACTION_DIAL only fills the dialer with the tel: URI, and the user
                            // still places the call.
                            intent.data = Uri.parse("tel:" + item?.member?.mobile)
                            mContext.startActivity(intent)
                        }
                    }
                }
                // The listener is attached to every tag-1 row, but it forwards the click with the
                // row's layout position only when the status is 1.
                helper?.getView<TextView>(R.id.ItemCollectionCancel)?.setOnClickListener {
                    if (listenter!=null) {
                        if (item?.status==1) {
                            listenter?.ItemOnClick(it, item, helper?.layoutPosition)
                        }
                    }
                }
            }
            -1->{
                if (item?.member!=null&&helper!=null) {
                    helper.setText(R.id.ItemHouseContact, item?.member?.name)
                }
                    helper?.setText(R.id.ItemCollectionCancel, "已拒绝")
                helper?.getView<TextView>(R.id.ItemCollectionCancel)?.background=null
                }
        }
        // Relative image paths get the image host prefixed, and values already starting with http
        // are used as they are.
        val litpic = if (item?.house?.litpic?.startsWith("http")!!){
            item?.house?.litpic
        }else{
            "http://images.rental.example"+item?.house?.litpic
        }
        GlideHelper.setPsth(litpic, helper?.getView<ImageView>(R.id.ItemHouseImg))
        helper?.setText(R.id.ItemHouseTitle,item?.house?.title)
        helper?.setText(R.id.ItemHouseLocation,"${item?.house?.area}/${item?.house?.apartment}/${item?.house?.dir}/总${item?.house?.title_floor}")
        helper?.setText(R.id.ItemHouseMonry, "${item?.house?.money}元/月")
        if (item?.member!=null) {
            // A null avatar path counts as absolute, so null is passed on to GlideHelper
            // unchanged.
            val icon= if (item.member?.litpic?.startsWith("http") ?: true) {
                item.member?.litpic
            } else {
                "http://images.rental.example" + item.member?.litpic
            }
            GlideHelper.setRoundPsth(icon, helper?.getView<ImageView>(R.id.ItemHouseContactImg))
        }
        helper?.setText(R.id.ItemCollectionHouseTime, "预约时间：" + item?.time)
        val leftTextView = helper?.getView<LeftTextView>(R.id.ItemHouseRight)
        if (leftTextView != null) {
            leftTextView.findViewById<TextView>(R.id.title)?.text = item?.house?.is_personal.toString()
        }
        // Only the exact value 个人 gets the personal icon and the yellow title; anything else, null
        // included, gets the company look.
        if (item?.house?.is_personal == "个人") {
            if (leftTextView != null) {
                leftTextView.findViewById<ImageView>(R.id.icon)?.setImageResource(R.mipmap.personal)
            }
            if (leftTextView != null) {
                leftTextView.findViewById<TextView>(R.id.title)?.textColor= Color.parseColor("#EAE4A7")
            }
        } else {
            if (leftTextView != null) {
                leftTextView.findViewById<ImageView>(R.id.icon)?.setImageResource(R.mipmap.company)
            }
            if (leftTextView != null) {
                leftTextView.findViewById<TextView>(R.id.title)?.textColor= Color.parseColor("#5B9E34")
            }
        }
        // Splits the comma list and then drops the empty entries; each empty slot met removes the
        // first remaining empty string, so "wifi,,balcony," splits into four entries and ends as
        // [wifi, balcony].
        var liststr= item?.house?.bright_spot?.split(",")!!
        for(i in liststr.size-1 downTo 0){
            if (liststr[i].isEmpty()) {
                liststr=liststr.minus("")
            }
        }
        // At most three tags are shown, so with four entries only the first three appear;
        // setGone(id, false) sets the spare views to GONE.
        if (liststr.size>=3){
            helper?.setText(R.id.ItemTv1,liststr[0])
            helper?.setText(R.id.ItemTv2,liststr[1])
            helper?.setText(R.id.ItemTv3,liststr[2])
            helper?.setVisible(R.id.ItemTv1,true)
            helper?.setVisible(R.id.ItemTv2,true)
            helper?.setVisible(R.id.ItemTv3,true)
        }else if (liststr.size==2){
            helper?.setText(R.id.ItemTv1,liststr[0])
            helper?.setText(R.id.ItemTv2,liststr[1])
            helper?.setVisible(R.id.ItemTv1,true)
            helper?.setVisible(R.id.ItemTv2,true)
            helper?.setGone(R.id.ItemTv3,false)
        }else if (liststr.size==1){
            helper?.setText(R.id.ItemTv1,liststr[0])
            helper?.setVisible(R.id.ItemTv1,true)
            helper?.setGone(R.id.ItemTv2,false)
            helper?.setGone(R.id.ItemTv3,false)
        }else{
            helper?.setGone(R.id.ItemTv1,false)
            helper?.setGone(R.id.ItemTv2,false)
            helper?.setGone(R.id.ItemTv3,false)
        }
        // Only tag-1 rows restyle the button by viewing state, while the other tags keep the null
        // background set above; any other is_see value keeps whatever styling the recycled view
        // already had.
        when(item?.is_see){
            "已看房"->{
                if (tag==1) {
                    helper?.getView<TextView>(R.id.ItemCollectionCancel)?.background = mContext.getDrawable(R.drawable.bg_cancel_reservation_yes)
                    helper?.getView<TextView>(R.id.ItemCollectionCancel)?.textColor = Color.parseColor("#ffffff")
                }
            }
            "未看房"->{
                if (tag==1) {
                    helper?.getView<TextView>(R.id.ItemCollectionCancel)?.background = mContext.getDrawable(R.drawable.bg_cancel_text)
                    helper?.getView<TextView>(R.id.ItemCollectionCancel)?.textColor = Color.parseColor("#888888")
                }
            }
        }
        helper?.itemView?.setOnClickListener {
            // The house id is passed to the details screen under the extra key id.
            mContext.startActivity(Intent(mContext, HouseDetailsActivity::class.java).putExtra("id",item?.house_id!!))
        }
    }
}
