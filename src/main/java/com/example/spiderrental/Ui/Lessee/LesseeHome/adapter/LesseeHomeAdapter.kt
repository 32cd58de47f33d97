package com.example.spiderrental.Ui.Lessee.LesseeHome.adapter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LesseeHomeBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper

class LesseeHomeAdapter : BaseQuickAdapter<LesseeHomeBean.ListBean, BaseViewHolder>(R.layout.item_home_list) {

    override fun convert(
        helper: BaseViewHolder?,
        item: LesseeHomeBean.ListBean?
    ) {
        val view: LeftTextView? = helper?.getView(R.id.tv_lefttextview)
        helper?.itemView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mContext.startActivity(Intent(mContext,HouseDetailsActivity::class.java).putExtra("id",item?.id))
            }
        })

        // Relative picture paths are resolved against the image host
        GlideHelper.setPsth(
            if (item?.litpic!!.startsWith("http")) item?.litpic
            else "http://media.example${item?.litpic}",
            helper?.getView(R.id.iv_pic)
        )

        view?.findViewById<TextView>(R.id.title)?.setText("${item?.is_personal}")
        if (item?.is_personal == "个人"){
            view?.findViewById<ImageView>(R.id.icon)?.setImageResource(R.mipmap.personal)
            view?.findViewById<TextView>(R.id.title)?.setTextColor(Color.parseColor("#EAE4A7"))
        } else {
            view?.findViewById<ImageView>(R.id.icon)?.setImageResource(R.mipmap.company)
            view?.findViewById<TextView>(R.id.title)?.setTextColor(Color.parseColor("#5B9E34"))
        }
        var split = item?.bright_spot!!.split(",")
        for (i in split.size-1 downTo 0){
            if(split.get(i).length==0)
                split=split.minus("");
        }
        if (split.size>=3){
            helper?.setText(R.id.tv_one,"${split.get(0)}")
            helper?.setText(R.id.tv_two,"${split.get(1)}")
            helper?.setText(R.id.tv_three,"${split.get(2)}")
            helper?.setVisible(R.id.tv_one,true)
            helper?.setVisible(R.id.tv_two,true)
            helper?.setVisible(R.id.tv_three,true)
        }else if(split.size==2){
            helper?.setText(R.id.tv_one,"${split.get(0)}")
            helper?.setText(R.id.tv_two,"${split.get(1)}")
            helper?.setVisible(R.id.tv_one,true)
            helper?.setVisible(R.id.tv_two,true)
            helper?.setVisible(R.id.tv_three,false)
        }else if(split.size==1){
            helper?.setText(R.id.tv_one,"${split.get(0)}")
            helper?.setVisible(R.id.tv_one,true)
            helper?.setVisible(R.id.tv_two,false)
            helper?.setVisible(R.id.tv_three,false)
        }else{
            helper?.setVisible(R.id.tv_one,false)
            helper?.setVisible(R.id.tv_two,false)
            helper?.setVisible(R.id.tv_three,false)
        }
        helper?.setText(R.id.tv_listTitle,item?.title)
        helper?.setText(R.id.tv_information,"${item?.area}/${item?.apartment}/${item?.dir}/共${item?.title_floor}第${item?.floor}层")
        helper?.setText(R.id.tv_listPrice,"${item?.money}元/月")
    }
}
