/*
 * Loads each image path string into the row's image view through GlideHelper. Paths that do not
 * already start with http get the media host put in front first.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper

class ImageAdapter : BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_image){
    override fun convert(helper: BaseViewHolder?, item: String?) {

        //不以http开头时补全服务器地址
        GlideHelper.setPsth(if (item!!.startsWith("http")) item else ("http://media.example"+item),helper?.getView(R.id.ItemIvConfirmation))

    }

}
