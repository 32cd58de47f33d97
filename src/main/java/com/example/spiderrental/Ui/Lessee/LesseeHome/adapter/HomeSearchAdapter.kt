/*
 * Binds house listings for the home search results, showing a cover picture, title, a
 * personal-or-company badge, up to three keyword tags, a size/layout/floor line and the monthly
 * rent. Tapping a row opens the house detail screen with the listing id under the extra "id". Each
 * visibility and color is set in both branches because RecyclerView reuses row views, which would
 * otherwise keep the previous item's state.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.adapter

import android.content.Intent
import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LesseeHomeBean.ListBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper

class HomeSearchAdapter : BaseQuickAdapter<ListBean, BaseViewHolder?>(R.layout.item_home_search) {


    override fun convert(helper: BaseViewHolder?, item: ListBean?) {
        // Absolute URLs starting with "http" are used as they are; any other litpic is treated as
        // a path on the API host.
        GlideHelper.setPsth(if(item?.litpic!!.startsWith("http")) item?.litpic!! else "http://api.rental.example"+item?.litpic!!, helper?.getView(R.id.mIvIcon))
      helper?.setText(R.id.mTvTlt,item?.title)
        helper?.getView<LeftTextView>(R.id.mLtText)?.textView?.text = item?.is_personal
        // Only the exact value "个人" gets the personal icon and color. Any other value, including
        // null, falls through to the company style.
        if(item?.is_personal == "个人"){
            helper?.getView<LeftTextView>(R.id.mLtText)?.imageView?.setImageResource(R.mipmap.personal)
            helper?.getView<LeftTextView>(R.id.mLtText)?.textView?.setTextColor(Color.parseColor("#EAE4A7"))
        }else{
            helper?.getView<LeftTextView>(R.id.mLtText)?.imageView?.setImageResource(R.mipmap.company)
            helper?.getView<LeftTextView>(R.id.mLtText)?.textView?.setTextColor(Color.parseColor("#5B9E34"))
        }
        //关键字
        var b = item?.bright_spot?.split(",")!!
        for(i in b.size-1  downTo 0 ){
            if(b[i].length==0){
                b = b.minus("")
            }
        }
        // The first three tags fill the three slots in order, and any further tags are not shown.
        // Unused slots are hidden, so an empty or all-comma bright_spot hides all three.
        if(b.size>=3){
            helper?.setText(R.id.mTvZhaoP,b[0])
            helper?.setText(R.id.mTvWeiXing,b[1])
            helper?.setText(R.id.mTvSg,b[2])
            helper?.setVisible(R.id.mTvZhaoP,true)
            helper?.setVisible(R.id.mTvWeiXing,true)
            helper?.setVisible(R.id.mTvSg,true)

        }else if(b.size==2){
            helper?.setText(R.id.mTvZhaoP,b[0])
            helper?.setText(R.id.mTvWeiXing,b[1])
            helper?.setVisible(R.id.mTvZhaoP,true)
            helper?.setVisible(R.id.mTvWeiXing,true)
            helper?.setVisible(R.id.mTvSg,false)

        }else if(b.size==1){
            helper?.setText(R.id.mTvZhaoP,b[0])
            helper?.setVisible(R.id.mTvZhaoP,true)
            helper?.setVisible(R.id.mTvWeiXing,false)
            helper?.setVisible(R.id.mTvSg,false)
        }else{
            helper?.setVisible(R.id.mTvZhaoP,false)
            helper?.setVisible(R.id.mTvWeiXing,false)
            helper?.setVisible(R.id.mTvSg,false)
        }
        // Joins the fields with slashes; for example, area 80, apartment 2室, dir 南, title_floor 10
        // and floor 3 give "80/2室/南/共10第3层".
        helper?.setText(R.id.mTvArea,"${item?.area}/${item?.apartment}/${item?.dir}/共${item?.title_floor}第${item?.floor}层")
        helper?.setText(R.id.mTvPrice,"${item?.money}元/月")
        helper?.itemView?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mContext.startActivity(Intent(mContext,HouseDetailsActivity::class.java).putExtra("id",item?.id!!))
            }

        })
    }
}
