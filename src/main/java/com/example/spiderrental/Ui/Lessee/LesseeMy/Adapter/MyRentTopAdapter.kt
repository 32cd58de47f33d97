/*
 * Binds each ObjBean into a row with its describe text, a title combining region and area, and a
 * nested list of labels, plus edit and delete buttons. Edit opens ReleaseActivity only for status
 * 1; delete is passed to the listener the owner assigns, because the adapter itself removes
 * nothing.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LesseeMyRentMainBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.Release.ReleaseActivity
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.ToastUtil

class MyRentTopAdapter : BaseQuickAdapter<LesseeMyRentMainBean.ObjBean, BaseViewHolder>(R.layout.item_rent_my_list) {


    override fun convert(helper: BaseViewHolder?, item: LesseeMyRentMainBean.ObjBean?) {
        helper?.setText(R.id.mTvName, item?.describe)

        // A fresh label adapter is attached on every bind and replaces any adapter left on a
        // recycled row, so old labels never linger.
        val homeRentLaberAdapter = HomeRentAdapterAdapter()
        helper?.getView<RecyclerView>(R.id.mRv)?.adapter = homeRentLaberAdapter
        val list = ArrayList<String>()

        // orEmpty turns null parts into "", so region "A" with a null house_area shows "A" rather
        // than "Anull".
        helper?.getView<LeftTextView>(R.id.mTvNumber)?.findViewById<TextView>(R.id.title)?.text = item?.region.orEmpty()+item?.house_area.orEmpty()
        // Labels go in the order type, apartment, region, house_area, houes_ren, and each null or
        // empty one is skipped; with only region "A" set, the list is ["A"].
        if (item?.type != null) {
            if (item?.type!!.isNotEmpty()) {
                list.add(item?.type!!)
            }
        }
        if (item?.apartment != null) {
            if (item?.apartment!!.isNotEmpty()) {
                list.add(item?.apartment!!)
            }
        }
        if (item?.region != null) {
            if (item?.region!!.isNotEmpty()) {
                list.add(item?.region!!)
            }
        }
        if (item?.house_area != null) {
            if (item?.house_area!!.isNotEmpty()) {
                list.add(item?.house_area!!)
            }
        }
        if (item?.houes_ren != null) {
            if (item?.houes_ren.toString().isNotEmpty()) {
                list.add(item?.houes_ren.toString())
            }
        }
        homeRentLaberAdapter.setNewData(list)

        //  编辑
        helper?.getView<TextView>(R.id.mTvEdit)?.setOnClickListener {
            // Only status exactly 1 can be edited; a null item or any other status shows the toast
            // and opens nothing.
            if (item==null||item.status!=1){
                ToastUtil.show("不可编辑")
            }else{
                mContext.startActivity(Intent(mContext,ReleaseActivity::class.java).putExtra("id",item.id))
            }

        }

        //  删除
        helper?.getView<TextView>(R.id.mTvDelete)?.setOnClickListener {
            if (listener != null) {
                // The owner gets the tapped view, this row's item and its current layout position,
                // and decides what to remove.
                listener?.ItemOnClick(it, item, helper?.layoutPosition)
            }
        }


    }

    /**
     * While this is null, taps on delete do nothing.
     */
    var listener: ItemOnClickListenter<LesseeMyRentMainBean.ObjBean>? = null

}
