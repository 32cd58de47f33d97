/*
 * Binds each NewsBean to an item_msg row: the commenter's avatar and name, the comment text and
 * its time. When a reply object is present, a second avatar and the reply text appear beneath it.
 * A niming value of 0 swaps in the anonymous avatar and the label 匿名 in place of the user's
 * picture and name.
 */
package com.example.spiderrental.Ui.Lessor.msg

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.NewsBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper

class Adapter : BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.item_msg) {
    override fun convert(helper: BaseViewHolder?, item: NewsBean?) {
        helper?.setText(R.id.content, item?.comment)
        helper?.setText(R.id.time, item?.time)
        if (item?.huifu != null) {
            // a recycled holder may still have these hidden
            helper?.setGone(R.id.subHead, true)
            helper?.setGone(R.id.subContent, true)
            if (item?.niming == 0) {
                GlideHelper.setPsth(R.mipmap.niming, helper?.getView<ImageView>(R.id.subHead))
            } else {
                // Avatars that are not anonymous are loaded by prefixing the image host to the
                // item's litpic.
                GlideHelper.setPsth("http://images.example" + item.litpic, helper?.getView<ImageView>(R.id.subHead))
            }
            helper?.setText(R.id.subContent, item?.huifu?.comment)
        } else {
            // Rows without a reply hide both reply views, because holders are reused across items.
            helper?.setGone(R.id.subHead, false)
            helper?.setGone(R.id.subContent, false)
        }
        if (item?.niming == 0) {
            GlideHelper.setPsth(R.mipmap.niming, helper?.getView<ImageView>(R.id.headIcon))
            helper?.setText(R.id.name, "匿名")
        } else {
            GlideHelper.setPsth("http://images.example" + item?.user_litpic, helper?.getView<ImageView>(R.id.headIcon))
            helper?.setText(R.id.name, item?.user_name)
        }

    }

}
