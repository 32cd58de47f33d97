/*
 * Loads each string item as an image path into the row's ImageView through GlideHelper.setPsth;
 * nothing else in the row is bound.
 */
package com.example.spiderrental.Ui.Lessor.home.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper

class HomeRentProPertyAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_item_home_rentproperty) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        GlideHelper.setPsth(item,helper?.getView<ImageView>(R.id.TvItemItemHomeList))    }
}
