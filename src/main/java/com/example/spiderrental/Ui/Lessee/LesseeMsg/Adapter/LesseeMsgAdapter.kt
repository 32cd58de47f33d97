/*
 * Binds each NewsBean to an item_msg row: the comment text and time, the poster's avatar and name,
 * and a reply block shown only when huifu is set. Whether niming is 0 picks between the bundled
 * placeholder image and a remote image whose URL is the fixed host prefix plus a path taken from
 * the bean.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMsg.Adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.NewsBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper

class LesseeMsgAdapter :
    BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.item_msg) {
    override fun convert(helper: BaseViewHolder?, item: NewsBean?) {
        helper?.setText(R.id.content,item?.comment)
        helper?.setText(R.id.time,item?.time)
        if (item?.huifu != null){
            // recycled rows may have hidden the reply views
            helper?.setGone(R.id.subHead,true)
            helper?.setGone(R.id.subContent,true)
            // The reply avatar is chosen by the outer item's niming and litpic, not by any field
            // of huifu.
            if (item.niming == 0) {
                GlideHelper.setPsth(R.mipmap.niming,helper?.getView<ImageView>(R.id.subHead))
            } else {
                GlideHelper.setPsth("http://img.example"+item.litpic,helper?.getView<ImageView>(R.id.subHead))
            }
            helper?.setText(R.id.subContent,item.huifu?.comment)
        }else{
            helper?.setGone(R.id.subHead,false)
            helper?.setGone(R.id.subContent,false)
        }
        // When niming is 0, both the avatar and the name are fixed placeholders, so user_name is
        // not shown.
        if (item?.niming == 0) {
            GlideHelper.setPsth(R.mipmap.niming,helper?.getView<ImageView>(R.id.portrait))
            helper?.setText(R.id.name,"匿名")
        } else {
            GlideHelper.setPsth("http://img.example"+item?.user_litpic,helper?.getView<ImageView>(R.id.portrait))
            helper?.setText(R.id.name,item?.user_name)
        }


    }
}
