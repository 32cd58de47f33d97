/*
 * Binds each reservation row by showing its time, description, address and avatar, then filling a
 * nested tag list from the non-empty rent-seeking fields. It then sets the agree/reject buttons
 * and the contact name from the item's status and the adapter-wide type. When type is 1, taps on
 * either button go to itemOnClickListenter with the tapped view, the item and its layout position.
 * type is read only while binding, so it takes effect on rows bound after it changes.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LesseeReservationBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter

class ReservationMyAdapter : BaseQuickAdapter<LesseeReservationBean, BaseViewHolder>(R.layout.item_reservation_my) {
    /**
     * Gets the tapped button view, the bound bean and the holder's layout position; it is wired up
     * only when type is 1.
     */
    var itemOnClickListenter:ItemOnClickListenter<LesseeReservationBean>? =null

    //    类型判断 已拒绝为-1, 为1时同意/拒绝按钮可点击
    var  type = 0

    override fun convert(helper: BaseViewHolder?, constactItem: LesseeReservationBean?) {

        helper?.setText(R.id.TvTlime, "预约时间：${constactItem?.time}")
        helper?.setText(R.id.msg, constactItem?.rentSeeking?.describe)
        helper?.setText(R.id.tvAddress, constactItem?.rentSeeking?.region+constactItem?.rentSeeking?.house_area)
        GlideHelper.setRoundPsth("http://rental-images.example"+ constactItem?.member?.litpic, helper?.getView<ImageView>(R.id.IvContactPs))
        // The is_see text is written into the status view, but the next line hides that view on
        // every bind.
        helper?.setText(R.id.status, constactItem?.is_see)
        helper?.setVisible(R.id.status,false)
        // A new tag adapter is made on each bind, replacing the one a recycled view held, so tags
        // from another row never carry over.
        val adapter = HomeRentAdapterAdapter()
        helper?.getView<RecyclerView>(R.id.firspost)?.adapter =adapter
        // 求租标签：非空的类型、户型、区域、小区和人数
        val list = ArrayList<String>()
        if (constactItem?.rentSeeking?.type!=null&&constactItem?.rentSeeking?.type!!.length>0){
            list.add(constactItem?.rentSeeking?.type!!)
        }
        if (constactItem?.rentSeeking?.apartment!=null&&constactItem?.rentSeeking?.apartment!!.length>0){
            list.add(constactItem?.rentSeeking?.apartment!!)
        }
        if (constactItem?.rentSeeking?.region!=null&&constactItem?.rentSeeking?.region!!.length>0){
            list.add(constactItem?.rentSeeking?.region!!)
        }
        if (constactItem?.rentSeeking?.house_area!=null&&constactItem?.rentSeeking?.house_area!!.length>0){
            list.add(constactItem?.rentSeeking?.house_area!!)
        }
        // houes_ren is turned into text, so a value such as 3 becomes the tag "3".
        if (constactItem?.rentSeeking?.houes_ren!=null&&constactItem?.rentSeeking?.houes_ren.toString().length>0){
            list.add(constactItem?.rentSeeking?.houes_ren.toString())
        }
        adapter.setNewData(list)
        // Only statuses 1 and 2 change the buttons and the name line in this block.
        when(constactItem?.status){
            1 ->{
                helper?.setVisible(R.id.TvContactIsOk, true)
                helper?.setVisible(R.id.TvContactIsNo, true)
                helper?.setText(R.id.TvContactIsOk, "同意")
                helper?.setText(R.id.TvContactName, constactItem?.member?.name)
                // Clears the dial listener that a recycled row may still hold from status 2.
                helper?.getView<TextView>(R.id.TvContactName)?.setOnClickListener(null)

            }
            2 ->{
                // In BaseViewHolder, setGone with false makes the reject button GONE.
                helper?.setGone(R.id.TvContactIsNo,false)
                helper?.setText(R.id.TvContactIsOk, "已同意")
                // The two tabs separate the name from the phone number on one line.
                helper?.setText(R.id.TvContactName, constactItem?.member?.name + "\t\t" + constactItem?.mobile)

                helper?.getView<TextView>(R.id.TvContactName)?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:${constactItem?.mobile}")
                        mContext.startActivity(intent)

                    }
                })
            }
        }

        // This runs after the status branch, so a rejected list overrides it by hiding the agree
        // button and relabelling reject.
        if (type==-1){
            helper?.setGone(R.id.TvContactIsOk,false)
            helper?.setText(R.id.TvContactIsNo, "已拒绝")
            helper?.setText(R.id.TvContactName, constactItem?.member?.name)
        }
        if (type==1){
            helper?.getView<TextView>(R.id.TvContactIsNo)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // layoutPosition is read when the tap happens, not when the row was bound.
                    itemOnClickListenter?.ItemOnClick(helper?.getView<TextView>(R.id.TvContactIsNo),constactItem,helper?.layoutPosition)
                }
            })
            helper?.getView<TextView>(R.id.TvContactIsOk)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    itemOnClickListenter?.ItemOnClick(helper?.getView<TextView>(R.id.TvContactIsOk),constactItem,helper?.layoutPosition)
                }
            })

        }

    }

}
