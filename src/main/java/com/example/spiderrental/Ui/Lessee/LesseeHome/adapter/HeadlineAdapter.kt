/*
 * Binds headline entries to list rows, showing an optional picture, the title and a read count.
 * Tapping a row opens the detail screen and passes the entry's id and time as extras.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.adapter

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.Obj
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HeadlineDetailsActivity
import com.example.spiderrental.Util.GlideHelper

/**
 * description: 头条列表适配
 */
class HeadlineAdapter : BaseQuickAdapter<Obj, BaseViewHolder?>(R.layout.item_head_line) {
    override fun convert(helper: BaseViewHolder?, item: Obj?) {
            // An empty img path hides the picture. Otherwise the path is appended to the API host
            // and handed to GlideHelper with the view.
            if(item!!.img.length==0){
                helper?.setGone(R.id.mIvMsg,false)
            }else{
                helper?.setVisible(R.id.mIvMsg,true)
                GlideHelper.setPsth("http://api.rental.example"+item.img,helper?.getView(R.id.mIvMsg))
            }
        helper?.setText(R.id.mTvTlt,item.title)
        // Builds the read-count label; for example, hits 25 becomes "25人阅读".
        helper?.setText(R.id.mTvReading,item.hits.toString()+"人阅读")
        helper?.itemView?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mContext.startActivity(Intent(mContext,HeadlineDetailsActivity::class.java)
                    .putExtra("ID",item.id).putExtra("time",item.time))
            }
         })
    }

}
