/*
 * Binds each collected house to a row: cover, title, a combined layout line, rent per month,
 * landlord avatar and name, an individual-or-company badge and up to three highlight tags. A tap
 * on the cancel label goes to the listener, while a tap anywhere else on the row opens
 * HouseDetailsActivity with the house_id.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorCollection
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter
import org.jetbrains.anko.textColor

/***
 * 简介功能:我的收藏适配器
 */
class MyCollectionAdapter : BaseQuickAdapter<LessorCollection, BaseViewHolder>(R.layout.item_my_collection_list) {
    var listenter: ItemOnClickListenter<LessorCollection>? = null
    override fun convert(helper: BaseViewHolder?, item: LessorCollection?) {
        var collectionDivider = helper?.getView<LeftTextView>(R.id.Itemtextview)
        // Cover paths that start with http are used as they are, and others get the host put in
        // front. The avatar below always gets the host prefix, with no such check.
        GlideHelper.setPsth(if (item!!.house!!.litpic!!.startsWith("http")) item!!.house?.litpic else ("http://media.example"+item!!.house?.litpic),helper?.getView(R.id.ItemCollectionImRoom))
        helper?.setText(R.id.ItemCollectionTitle,item!!.house?.title)
        // Joins area, apartment, dir and title_floor with slashes. For example, 60, 2室, 南 and 6
        // give 60/2室/南/总6.
        helper?.setText(R.id.ItemCollectionHouseType,item!!.house?.area+"/"+item!!.house?.apartment+"/"+item!!.house?.dir+"/总"+item!!.house?.title_floor)
        helper?.setText(R.id.ItemCollectionRoomPrice,item!!.house?.money+"元/月")
        GlideHelper.setRoundPsth("http://media.example"+item!!.member?.litpic,helper?.getView(R.id.ItemCollectionImHead))
        helper?.setText(R.id.ItemCollectionLandlord,item!!.member?.name)
        // The badge shows is_personal exactly as stored. Only the exact value 个人 picks the
        // personal icon and the first color. Any other value, null included, picks the company
        // look.
        collectionDivider?.textView?.text=item.house?.is_personal
        if (item!!.house?.is_personal=="个人"){
            collectionDivider?.imageView?.setImageResource(R.mipmap.personal)
            collectionDivider?.textView?.textColor=Color.parseColor("#EAE4A7")
        }else{
            collectionDivider?.imageView?.setImageResource(R.mipmap.company)
            collectionDivider?.textView?.textColor=Color.parseColor("#5B9E34")
        }
        var arrayList=item?.house?.bright_spot?.split(",")
        // 去掉空的亮点标签
        for (i in arrayList!!.size-1 downTo 0 )
        if (arrayList[i].isEmpty()){
            arrayList=arrayList.minus("")
        }

        // Each branch sets all three tag views, because rows are recycled and a row that once
        // showed three tags must hide the unused ones. Tags past the third are not shown.
        if (arrayList.size>=3){

            helper?.setText(R.id.ItemCollectionIdL,arrayList[0])
            helper?.setText(R.id.ItemCollectionIdM,arrayList[1])
            helper?.setText(R.id.ItemCollectionIdR,arrayList[2])
            helper?.setVisible(R.id.ItemCollectionIdL,true)
            helper?.setVisible(R.id.ItemCollectionIdM,true)
            helper?.setVisible(R.id.ItemCollectionIdR,true)
        }else if (arrayList.size==2){
            helper?.setText(R.id.ItemCollectionIdL,arrayList[0])
            helper?.setText(R.id.ItemCollectionIdM,arrayList[1])
            helper?.setVisible(R.id.ItemCollectionIdL,true)
            helper?.setVisible(R.id.ItemCollectionIdM,true)
            helper?.setGone(R.id.ItemCollectionIdR,false)
        }else if (arrayList.size==1){
            helper?.setText(R.id.ItemCollectionIdL,arrayList[0])
            helper?.setVisible(R.id.ItemCollectionIdL,true)
            helper?.setGone(R.id.ItemCollectionIdM,false)
            helper?.setGone(R.id.ItemCollectionIdR,false)
        }else{
            helper?.setGone(R.id.ItemCollectionIdL,false)
            helper?.setGone(R.id.ItemCollectionIdM,false)
            helper?.setGone(R.id.ItemCollectionIdR,false)
        }
        var ItemCollectionCancel = helper?.getView<TextView>(R.id.ItemCollectionCancel)
        // The adapter does not remove the item on cancel. It only reports the cancel view, the
        // item and the current position to the listener, which is read at click time.
        ItemCollectionCancel?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                    listenter?.ItemOnClick(helper?.getView(R.id.ItemCollectionCancel),item,helper?.layoutPosition)
            }
        })
        helper?.itemView?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
              mContext.startActivity(Intent(mContext,HouseDetailsActivity::class.java)
                      .putExtra("id",item.house_id))
            }

        })

    }

}
