/*
 * Binds each ImgText to a configuration row. The text goes into the title view, and the icon view
 * gets one of two image paths depending on whether the item is marked selected.
 */
package com.example.spiderrental.Ui.Lessee.LesseeHome.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper

/**
 * description: 房屋配置列表适配
 */
class ConfigurationAdapter : BaseQuickAdapter<ImgText, BaseViewHolder?>(R.layout.item_house_configuration) {
    override fun convert(helper: BaseViewHolder?, item: ImgText?) {
        // isSelect must be non-null; a null item or flag throws here.
        if (item?.isSelect!!) {
            GlideHelper.setPsth(item?.deployOk!!, helper?.getView(R.id.mIvIcon))
        } else {
            GlideHelper.setPsth(item?.deployNo!!, helper?.getView(R.id.mIvIcon))
        }
        helper?.setText(R.id.mTvTlt, item?.text)
    }
}
